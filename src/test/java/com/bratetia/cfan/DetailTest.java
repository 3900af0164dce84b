/*
 * Checks Detail, which shows one article. Tapping a list row starts Detail for that row's URL. The
 * HTML Detail loads into its WebView keeps the title, date, text and an absolute image URL, and
 * drops the h1 heading, the 来源 line and all anchors. The second test checks that the back menu
 * item and the back key finish Detail and DetailData, and that a page the server does not have
 * ends in a toast and a hidden progress bar.
 */
package com.bratetia.cfan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailTest extends AppTestBase {

	@Test
	public void tappedRowOpensDetailShowingTheCleanedArticle() throws Exception {
		MainActivity main = startAndLoad().get();
		// Position 1 is the first article. Position 0 is the promoted row, which starts a download
		// instead of Detail.
		list(main).performItemClick(null, 1, 1);
		// The shadow records the intent without launching anything, so the test builds Detail
		// itself from that intent.
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(Detail.class.getName(), intent.getComponent().getClassName());
		Detail detail = Robolectric.buildActivity(Detail.class, intent).setup().get();
		WebView webView = (WebView) detail.findViewById(R.id.WebView);
		// Detail shows its result through loadDataWithBaseURL, and the shadow keeps the last call,
		// so a non-null value means the article is in.
		waitFor(() -> shadowOf(webView).getLastLoadDataWithBaseURL() != null);
		String html = shadowOf(webView).getLastLoadDataWithBaseURL().data;
		assertEquals(View.VISIBLE, webView.getVisibility());
		// The title and date each appear as the end of their own div.
		assertTrue(html.contains("新款笔记本发布</div>"));
		assertTrue(html.contains("2012-07-20</div>"));
		assertTrue(html.contains("新款笔记本今日发布，详见官网。"));
		assertTrue(html.contains("<img src=\"http://news.cfan.com.cn/uploads/pic.png\">"));
		assertFalse(html.contains("<h1"));
		assertFalse(html.contains("来源"));
		assertFalse(html.contains("<a"));
	}

	@Test
	public void backLeavesDetailAndDetailDataAndAMissingPageSaysSo() throws Exception {
		// str, title and time are the extras Detail reads. Here str names a page the server
		// answers with 404.
		Intent intent = new Intent().putExtra("str", "http://news.cfan.com.cn/none.shtml")
				.putExtra("title", "无").putExtra("time", "无");
		Detail detail = Robolectric.buildActivity(Detail.class, intent).setup().get();
		shadowOf(detail).clickMenuItem(R.id.back);
		assertTrue(detail.isFinishing());
		detail = Robolectric.buildActivity(Detail.class, intent).setup().get();
		detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(detail.isFinishing());
		// DetailData takes a favourite's row id in str rather than a URL. Only finishing on the
		// back key is checked here.
		DetailData data = Robolectric.buildActivity(DetailData.class, intent.putExtra("str", "1")).setup().get();
		data.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(data.isFinishing());
		// none.shtml isn't on the site: each Detail still ends its load, hides the progress bar and says so
		waitFor(() -> ShadowToast.shownToastCount() == 2);
		assertEquals("网络故障,请稍后再试！", ShadowToast.getTextOfLatestToast());
		// detail now refers to the second instance.
		assertEquals(View.GONE, detail.findViewById(R.id.pBarLinear1).getVisibility());
	}
}
