/*
 * Runs MainActivity against the HTTP server's files. It covers the start list with the promoted
 * row first, paging by scrolling to the footer, the channel grid under a tab, the network-error
 * dialog, the back-key exit prompt, and the promoted row's download through Versioned. Row fields
 * are read from the adapter maps with row. Private state, such as the list's scroll listener and
 * Versioned's static notification, is reached with ReflectionHelpers.
 */
package com.bratetia.cfan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;

import com.bratetia.cfan.util.Versioned;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {

	@Test
	public void startShowsTabsAndListWithPromotedRowFirst() throws Exception {
		MainActivity activity = startAndLoad().get();
		for (int tab : new int[] { R.id.nav1, R.id.nav2, R.id.nav3, R.id.nav4 }) {
			assertEquals(View.VISIBLE, activity.findViewById(tab).getVisibility());
		}
		assertEquals(View.GONE, activity.findViewById(R.id.pBarLinear).getVisibility());
		ListView listView = list(activity);
		assertEquals(View.VISIBLE, listView.getVisibility());
		// Row 0 is the promoted entry, and its time field holds 店长推荐 instead of a date.
		assertEquals("八点读报：全国报纸手机平台（点击下载）", row(listView, 0, "title"));
		assertEquals("店长推荐", row(listView, 0, "time"));
		assertEquals("新款笔记本发布", row(listView, 1, "title"));
		assertEquals("http://news.cfan.com.cn/2012/0720/1.shtml", row(listView, 1, "url"));
		assertEquals("2012-07-20", row(listView, 1, "time"));
		assertEquals("芯片价格下调", row(listView, 2, "title"));
		assertEquals("显卡新品上市", row(listView, 3, "title"));
	}

	@Test
	public void scrollingToTheFooterAppendsTheNextPage() throws Exception {
		ListView listView = list(startAndLoad().get());
		// The listener is read from ListView's private field and called directly, to act as a
		// scroll that stops at the last item.
		AbsListView.OnScrollListener listener = ReflectionHelpers.getField(listView, "mOnScrollListener");
		Runnable scroll = () -> {
			// First visible 0 with visible count equal to total count puts the footer, the last
			// item, on screen. The idle state that follows ends the scroll there.
			listener.onScroll(listView, 0, listView.getCount(), listView.getCount());
			listener.onScrollStateChanged(listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		};
		scroll.run();
		// A count of 6 is five rows plus the footer, so the next page added one article.
		waitFor(() -> listView.getCount() == 6);
		assertEquals("路由器评测", row(listView, 4, "title"));
		// index_3 isn't on the site: the footer stops, the error shows, and the next scroll tries again
		scroll.run();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("网络故障,请稍后再试！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// After the failure the footer at position 5 is hidden, not removed.
		assertEquals(View.GONE, listView.getAdapter().getView(5, null, listView).getVisibility());
		scroll.run();
		// A second dialog appears, so the scroll asked for the failed page again.
		waitFor(() -> ShadowDialog.getShownDialogs().size() == 2);
	}

	@Test
	public void channelTabShowsItsSubChannelsAndLoadsTheChosenOne() throws Exception {
		MainActivity activity = startAndLoad().get();
		GridView grid = (GridView) activity.findViewById(R.id.popup_channellist_grid);
		activity.findViewById(R.id.nav3).performClick();
		assertEquals(View.VISIBLE, grid.getVisibility());
		List<Object> names = new ArrayList<Object>();
		for (int i = 0; i < grid.getCount(); i++) {
			names.add(row(grid, i, "ItemText"));
		}
		// The grid lists the keys of Data.hardwareUrls in that map's own iteration order.
		assertEquals(new ArrayList<Object>(Data.hardwareUrls.keySet()), names);
		// A second tap on the same tab hides the grid as INVISIBLE rather than GONE.
		activity.findViewById(R.id.nav3).performClick();
		assertEquals(View.INVISIBLE, grid.getVisibility());

		activity.findViewById(R.id.nav3).performClick();
		// Choosing position 3, the fourth key, hides the grid and loads that channel.
		grid.performItemClick(null, 3, 3);
		assertEquals(View.INVISIBLE, grid.getVisibility());
		ListView listView = list(activity);
		// 评测 has one page more than its list: once index_1 is in, the footer goes
		waitFor(() -> listView.getFooterViewsCount() == 0);
		// The footer is no longer counted, so 3 is three rows.
		assertEquals(3, listView.getCount());
		assertEquals("固态硬盘横评", row(listView, 1, "title"));
		assertEquals("主板对比测试", row(listView, 2, "title"));
	}

	@Test
	public void listPageThatFailsShowsNetworkErrorDialog() throws Exception {
		MainActivity activity = startAndLoad().get();
		activity.findViewById(R.id.nav2).performClick();
		// 操作系统: the stand-in has no such page
		((GridView) activity.findViewById(R.id.popup_channellist_grid)).performItemClick(null, 0, 0);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("网络故障,请稍后再试！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// The progress bar is hidden even though the load failed.
		assertEquals(View.GONE, activity.findViewById(R.id.pBarLinear).getVisibility());
	}

	@Test
	public void backKeyAsksBeforeLeaving() throws Exception {
		MainActivity activity = startAndLoad().get();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要退出吗?", shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The button's effect is queued on the main looper, so the looper is idled before
		// finishing is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void promotedRowDownloadsWithNotificationThenStartsInstaller() throws Exception {
		// notification is static and can outlive a test. Clearing it makes this test see only the
		// one its own activity builds.
		ReflectionHelpers.setStaticField(Versioned.class, "notification", null);
		MainActivity activity = startAndLoad().get();
		// onCreate prepares the update's notification without showing it
		Notification prepared = ReflectionHelpers.getStaticField(Versioned.class, "notification");
		assertEquals(R.layout.notification, prepared.contentView.getLayoutId());
		NotificationManager manager = activity.getSystemService(NotificationManager.class);
		// init only builds the notification. Nothing is posted until progress arrives.
		assertEquals(0, shadowOf(manager).getAllNotifications().size());
		// Versioned saves to /sdcard under the URL's last path part. Deleting the file first means
		// the byte comparison can only pass if this download wrote it.
		File apk = new File("/sdcard/papers.rar");
		apk.delete();
		apk.getParentFile().mkdirs(); // a phone has its /sdcard
		list(activity).performItemClick(null, 0, 0);
		Intent[] started = new Intent[1];
		// The one-element array lets the lambda keep the intent it finds, since each
		// getNextStartedActivity call takes that intent off the queue.
		waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, started[0].getAction());
		assertEquals("application/vnd.android.package-archive", started[0].getType());
		assertEquals(apk.getPath(), started[0].getData().getPath());
		// The saved file matches the served file byte for byte.
		assertArrayEquals(Files.readAllBytes(new File(
				"stubs/site/www.papers-download.example/android/app/papers.rar").toPath()),
				Files.readAllBytes(apk.toPath()));
		// Exactly one entry, because every progress update reused NOTIFY_ID, and it is the same
		// object init created.
		assertEquals(1, shadowOf(manager).getAllNotifications().size());
		assertSame(prepared, shadowOf(manager).getAllNotifications().get(0));
	}
}
