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
	private static final File FOLDER = new File("/sdcard/cfan");
	private static final File IMAGE = new File(FOLDER, "pic.png");

	@Before
	public void emptyFolder() {
		File[] files = FOLDER.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			files[i].delete();
		}
	}

	private static SQLiteDatabase db() {
		return new MySQLhelper(RuntimeEnvironment.getApplication(), "cfan", null, 1).getWritableDatabase();
	}

	/** Opens the article in Detail as a tapped row does and saves it with the menu item add. */
	private static void save(String title) throws InterruptedException {
		Intent intent = new Intent().putExtra("str", "http://news.cfan.com.cn/2012/0720/1.shtml")
				.putExtra("title", title).putExtra("time", "2012-07-20");
		Detail detail = Robolectric.buildActivity(Detail.class, intent).setup().get();
		WebView webView = (WebView) detail.findViewById(R.id.WebView);
		waitFor(() -> shadowOf(webView).getLastLoadDataWithBaseURL() != null);
		int toasts = ShadowToast.shownToastCount();
		shadowOf(detail).clickMenuItem(R.id.add);
		waitFor(() -> ShadowToast.shownToastCount() > toasts);
		assertEquals(detail.getString(R.string.stored), ShadowToast.getTextOfLatestToast());
	}

	private static ListView openStore(MainActivity main) throws InterruptedException {
		shadowOf(main).clickMenuItem(R.id.openStore);
		ListView listView = list(main);
		waitFor(() -> listView.getVisibility() == View.VISIBLE);
		return listView;
	}

	@Test
	public void saveStoresTheArticleWithItsImageOnTheCard() throws Exception {
		save("新款笔记本发布");
		assertTrue(IMAGE.isFile());
		Cursor cursor = db().rawQuery("select title, content from cfan", null);
		assertEquals(1, cursor.getCount());
		cursor.moveToFirst();
		assertEquals("新款笔记本发布", cursor.getString(0));
		assertTrue(cursor.getString(1).contains("<img src=\"file://sdcard/cfan/pic.png\">"));
		assertTrue(cursor.getString(1).contains("<a href="));
	}

	@Test
	public void favouritesListIsNewestFirstAndReloadsOnResume() throws Exception {
		ActivityController<MainActivity> controller = startAndLoad();
		ListView listView = openStore(controller.get());
		assertTrue(ShadowToast.showedToast("收藏夹为空！"));
		assertEquals(0, listView.getCount());
		save("第一篇");
		save("第二篇");
		controller.pause().resume();
		waitFor(() -> listView.getCount() == 2);
		assertEquals("第二篇", row(listView, 0, "title"));
		assertEquals("第一篇", row(listView, 1, "title"));
	}

	@Test
	public void favouriteOpensOfflineAndDeleteRemovesRowAndImage() throws Exception {
		save("新款笔记本发布");
		MainActivity main = startAndLoad().get();
		openStore(main).performItemClick(null, 0, 0);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(DetailData.class.getName(), intent.getComponent().getClassName());
		Cursor cursor = db().rawQuery("select content from cfan where id = ?", new String[] { intent.getStringExtra("str") });
		cursor.moveToFirst();
		DetailData data = Robolectric.buildActivity(DetailData.class, intent).setup().get();
		WebView webView = (WebView) data.findViewById(R.id.WebView);
		waitFor(() -> shadowOf(webView).getLastLoadDataWithBaseURL() != null);
		assertEquals(cursor.getString(0), shadowOf(webView).getLastLoadDataWithBaseURL().data);

		shadowOf(data).clickMenuItem(R.id.delete);
		waitFor(() -> ShadowToast.showedToast(data.getString(R.string.deleted)));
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
		waitFor(() -> ShadowToast.showedToast("收藏夹清空成功！") && ShadowToast.showedToast("收藏夹为空！"));
		assertEquals(0, listView.getCount());
		assertEquals(0, db().rawQuery("select id from cfan", null).getCount());
		assertEquals(0, FOLDER.listFiles().length);
	}
}
