/*
 * Base for the Robolectric tests. It starts the NewsSite HTTP server before each test class and
 * stops it afterwards. waitFor polls a condition every 50 ms for up to 200 rounds, about 10
 * seconds. In each round it runs what is queued on the main looper, so results that the app's
 * worker threads post are handled before the check. It fails the test on timeout. list and row
 * read the main ListView and one field of an adapter item shaped as a map.
 */
package com.bratetia.cfan;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import java.util.Map;
import java.util.function.BooleanSupplier;

import newssite.NewsSite;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Starts the news-site stand-in and waits for the app's threads as the main looper runs. */
public abstract class AppTestBase {
	private static HttpServer site;

	@BeforeClass
	public static void startSite() throws Exception {
		site = NewsSite.start();
	}

	@AfterClass
	public static void stopSite() {
		// Zero means the server stops without waiting for exchanges still in progress.
		site.stop(0);
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			Thread.sleep(50);
			// Runs the messages that worker threads have posted to the main looper, so their
			// handlers have taken effect before the condition is checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
		}
		fail("timed out");
	}

	static ListView list(Activity activity) {
		return (ListView) activity.findViewById(R.id.listViewMain);
	}

	@SuppressWarnings("unchecked")
	static Object row(AdapterView<?> view, int position, String key) {
		// The item must be a Map, or the cast throws ClassCastException. A key that is missing
		// gives null.
		return ((Map<String, Object>) view.getItemAtPosition(position)).get(key);
	}

	/** Starts MainActivity and waits until its start channel and that channel's index_1 page are in. */
	static ActivityController<MainActivity> startAndLoad() throws InterruptedException {
		// setup takes the activity through create, start and resume, so onCreate has already
		// started its first load.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		ListView listView = list(controller.get());
		// A count of 5 is four rows plus the footer. The footer's view turning GONE marks that the
		// page load has ended.
		waitFor(() -> listView.getCount() == 5
				&& listView.getAdapter().getView(4, null, listView).getVisibility() == View.GONE);
		return controller;
	}
}
