/*
 * Checks saving articles as favourites, listing them and deleting them. A save copies the
 * article's image into /sdcard/cfan and stores a row whose content points at that copy. The tests
 * read the cfan table directly through MySQLhelper and check the folder. The helpers build on each
 * other: open builds Detail on a page, add waits for the article to show and then taps add, and
 * save also waits for the next toast and requires it to be the success text. emptyFolder clears
 * the folder before every test.
 */
package com.bratetia.cfan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest extends AppTestBase {
	/**
	 * A plain host path, so files written here survive from one test to the next unless
	 * emptyFolder removes them.
	 */
	private static final File FOLDER = new File("/sdcard/cfan");
	private static final File IMAGE = new File(FOLDER, "pic.png");
	private static final String STORED = "收藏成功！";

	@Before
	public void emptyFolder() {
		// listFiles gives null while the folder does not exist, which the loop condition covers.
		// Only files directly inside the folder are deleted.
		File[] files = FOLDER.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			files[i].delete();
		}
	}

	private static SQLiteDatabase db() {
		// Opens the database named cfan at version 1. If the table does not exist yet, onCreate
		// makes it.
		return new MySQLhelper(RuntimeEnvironment.getApplication(), "cfan", null, 1).getWritableDatabase();
	}

	/** Opens an article in Detail as a tapped row does. */
	private static ActivityController<Detail> open(String page, String title) {
		// The page is looked up under 2012/0720/ on the server. 1.shtml has an image the server
		// can send, and 2.shtml has one it cannot.
		Intent intent = new Intent().putExtra("str", "http://news.cfan.com.cn/2012/0720/" + page)
				.putExtra("title", title).putExtra("time", "2012-07-20");
		return Robolectric.buildActivity(Detail.class, intent).setup();
	}

	/** Opens an article and taps the menu item add once it shows. */
	private static ActivityController<Detail> add(String page, String title) throws InterruptedException {
		ActivityController<Detail> controller = open(page, title);
		WebView webView = (WebView) controller.get().findViewById(R.id.WebView);
		// Tapping add before the article shows makes the save fail, as the second test checks, so
		// the helper waits for the article first.
		waitFor(() -> shadowOf(webView).getLastLoadDataWithBaseURL() != null);
		shadowOf(controller.get()).clickMenuItem(R.id.add);
		return controller;
	}

	private static void save(String title) throws InterruptedException {
		// Counting toasts before the tap means the wait only accepts a toast that came after it.
		// The test then fails unless that toast is the success text.
		int toasts = ShadowToast.shownToastCount();
		add("1.shtml", title);
		waitFor(() -> ShadowToast.shownToastCount() > toasts);
		assertEquals(STORED, ShadowToast.getTextOfLatestToast());
	}

	private static ListView openStore(MainActivity main) throws InterruptedException {
		shadowOf(main).clickMenuItem(R.id.openStore);
		ListView listView = list(main);
		waitFor(() -> listView.getVisibility() == View.VISIBLE);
		return listView;
	}

	@Test
	public void saveStoresTheArticleWithItsImageEvenWhenDetailIsLeftAtOnce() throws Exception {
		// Detail is paused, stopped and destroyed right after the tap, which checks that the save
		// still finishes, toasts and writes the image and row.
		add("1.shtml", "新款笔记本发布").pause().stop().destroy();
		waitFor(() -> ShadowToast.showedToast(STORED));
		assertTrue(IMAGE.isFile());
		Cursor cursor = db().rawQuery("select title, content from cfan", null);
		assertEquals(1, cursor.getCount());
		cursor.moveToFirst();
		assertEquals("新款笔记本发布", cursor.getString(0));
		// The stored HTML points the image at the copy in /sdcard/cfan and keeps its links, unlike
		// the page Detail shows, which drops them.
		assertTrue(cursor.getString(1).contains("<img src=\"file://sdcard/cfan/pic.png\">"));
		assertTrue(cursor.getString(1).contains("<a href="));
	}

	@Test
	public void saveThatCannotCompleteSaysSoAndStoresNothing() throws Exception {
		// tapped before the article shows
		shadowOf(open("1.shtml", "新款笔记本发布").get()).clickMenuItem(R.id.add);
		waitFor(() -> ShadowToast.showedToast("收藏失败！"));
		// its image is no longer on the site
		add("2.shtml", "配图已撤下");
		// The first toast was the earlier failure, so the second one must come from this save.
		waitFor(() -> ShadowToast.shownToastCount() == 2);
		assertEquals("收藏失败！", ShadowToast.getTextOfLatestToast());
		// Neither failed save leaves a row behind.
		assertEquals(0, db().rawQuery("select id from cfan", null).getCount());
	}

	@Test
	public void favouritesListIsNewestFirstAndReloadsOnResume() throws Exception {
		ActivityController<MainActivity> controller = startAndLoad();
		ListView listView = openStore(controller.get());
		// Opening an empty favourites list shows this toast and no rows.
		assertTrue(ShadowToast.showedToast("收藏夹为空！"));
		assertEquals(0, listView.getCount());
		save("第一篇");
		save("第二篇");
		// The list was open before the two saves. It shows them only after MainActivity is paused
		// and resumed.
		controller.pause().resume();
		waitFor(() -> listView.getCount() == 2);
		// Newest first: the later save is row 0.
		assertEquals("第二篇", row(listView, 0, "title"));
		assertEquals("第一篇", row(listView, 1, "title"));
	}

	@Test
	public void favouriteOpensOfflineAndDeleteRemovesRowAndImage() throws Exception {
		save("新款笔记本发布");
		MainActivity main = startAndLoad().get();
		// Tapping a favourite starts DetailData with the row's id as str. The query below uses
		// that id to fetch the stored content.
		openStore(main).performItemClick(null, 0, 0);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(DetailData.class.getName(), intent.getComponent().getClassName());
		Cursor cursor = db().rawQuery("select content from cfan where id = ?", new String[] { intent.getStringExtra("str") });
		cursor.moveToFirst();
		DetailData data = Robolectric.buildActivity(DetailData.class, intent).setup().get();
		WebView webView = (WebView) data.findViewById(R.id.WebView);
		waitFor(() -> shadowOf(webView).getLastLoadDataWithBaseURL() != null);
		// DetailData shows the stored content exactly as it was saved.
		assertEquals(cursor.getString(0), shadowOf(webView).getLastLoadDataWithBaseURL().data);

		shadowOf(data).clickMenuItem(R.id.delete);
		// The expected text is read from the app's own resource, so this holds whatever
		// R.string.deleted says.
		waitFor(() -> ShadowToast.showedToast(data.getString(R.string.deleted)));
		// Deleting the favourite removes its copied image as well as the row.
		assertFalse(IMAGE.exists());
		assertEquals(0, db().rawQuery("select id from cfan", null).getCount());
	}

	@Test
	public void deleteAllEmptiesTableAndFolderAndReloadsTheOpenList() throws Exception {
		save("新款笔记本发布");
		MainActivity main = startAndLoad().get();
		ListView listView = openStore(main);
		assertEquals(1, listView.getCount());
		shadowOf(main).clickMenuItem(R.id.deleteAll);
		// Both toasts are expected: first the clear succeeds, then the open list reloads and is
		// now empty.
		waitFor(() -> ShadowToast.showedToast("收藏夹清空成功！") && ShadowToast.showedToast("收藏夹为空！"));
		assertEquals(0, listView.getCount());
		assertEquals(0, db().rawQuery("select id from cfan", null).getCount());
		// The folder itself remains, so listFiles is not null here, and it holds no files.
		assertEquals(0, FOLDER.listFiles().length);
	}
}
