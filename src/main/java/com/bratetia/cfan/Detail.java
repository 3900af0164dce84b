/*
 * Shows one article fetched from the network and lets the user save it for offline reading.
 * onCreate reads the url, title and time extras and calls init, whose worker thread downloads the
 * page and signals m_handler. On the main thread, m_handler cleans the HTML, stores it in result
 * and loads it into the WebView. The add menu item hands a copy of result to a background thread,
 * which downloads each image to /sdcard/cfan/, points the HTML at the local files and inserts the
 * title and HTML into the cfan table. The database opened in onCreate serves these save threads
 * and is closed in onDestroy.
 */
package com.bratetia.cfan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.admogo.AdMogoManager;
import com.bratetia.cfan.util.HtmlResult;
import com.bratetia.cfan.util.HttpGet;

import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.select.Elements;

public class Detail extends Activity {
	private WebView wv = null;
	private Button ring = null;
	private String allStr = "";

	String url = "";
	String title = "";
	String time = "";
	private String urlFirst = "";
	private String urlSecond = "";
	private String urlThird = "";
	private LinearLayout pBarLinear1 = null;
	private int screenWidth;
	private TextView tvtitle;
	private TextView tvtime;
	private TextView tvurl;
	private String result = "";
	private String resultData = "";
	SQLiteDatabase sql = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail);
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		screenWidth = display.getWidth();
		wv = (WebView) findViewById(R.id.WebView);
		wv.getSettings().setBuiltInZoomControls(true);
		pBarLinear1 = (LinearLayout) findViewById(R.id.pBarLinear1);
		Bundle localbundle = getIntent().getExtras();
		// All three extras must be present; a missing one makes trim throw and the screen fails to
		// open.
		url = (localbundle.getString("str").trim());
		title = (localbundle.getString("title").trim());
		time = (localbundle.getString("time").trim());
		init();
		MySQLhelper mySQLhelper = new MySQLhelper(this, "cfan", null, 1);
		// init has already started by now, which works because the fetch thread never touches sql.
		sql = mySQLhelper.getWritableDatabase();
	}

	protected void onDestroy() {
		// close only drops this activity's reference; a save thread that called acquireReference
		// keeps the database usable until its finally block releases it.
		sql.close();
		super.onDestroy();
		AdMogoManager.clear();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	private void init() {
		new Thread() {
			public void run() {
				try {
					// The fetch starts after a fixed two-second pause, so the progress bar shows
					// for at least that long.
					sleep(2000);
					result = HttpGet.getResult(url, Detail.this);
					// The handler is created on the main thread, so the view updates happen there.
					// If the fetch throws, m_handler_error hides the progress bar and says so.
					m_handler.sendEmptyMessage(0);
				} catch (Exception e) {
					m_handler_error.sendEmptyMessage(0);
				}
			}
		}.start();
	}

	private Handler m_handler_error = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			pBarLinear1.setVisibility(View.GONE);
			Toast.makeText(Detail.this, "网络故障,请稍后再试！", Toast.LENGTH_SHORT).show();
		}
	};

	private Handler m_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				pBarLinear1.setVisibility(View.GONE);
				wv.setVisibility(View.VISIBLE);
				// Keeps only div elements whose class attribute is exactly "article", then strips
				// the near and note blocks, the heading, forms and scripts from inside them; the
				// title comes back below in its own styled div.
				Elements links = Jsoup.parse(result).select("div[class=article]");
				links.select("div[class=near]").remove();
				links.select("div[class=note]").remove();
				links.select("h1").remove();
				links.select("form").remove();
				links.select("SCRIPT").remove();
				links.select("NOSCRIPT").remove();
				// The regexes drop leftovers the selectors missed; .+? is non-greedy, so "<input
				// a><input b>" loses each tag separately instead of everything between the first <
				// and the last >.
				result = links.toString().replaceAll("<div><a target=\"_blank\"><img.+?></a></div>", "");
				result = result.replaceAll("<input.+?>", "");
				result = result.replaceAll("<textarea.+?textarea>", "");
				result = result.replaceAll("<IFRAME.+?>", "");
				result = result.replaceAll("</IFRAME>", "");
				result = "<div style='font-size:20px; text-align:center;font-weight:bold;'>"
						+ title
						+ "</div><div style='font-size:12px; text-align:center;'>&nbsp;&nbsp;&nbsp;&nbsp;"
						+ time + "</div>" + result;
				// Only the copy given to the WebView loses its <a> tags, so links are not
				// clickable here; result keeps them, so a saved article still carries them. The
				// three breaks pad the bottom of the page.
				wv.loadDataWithBaseURL("about:blank", (result.replaceAll(
						"<a.+?>", "").replaceAll("</a>", ""))
						+ "<br/><br/><br/>", "text/html", "UTF-8",null);
				// allStr is the plain text, with tags and the quote and space entities dropped, so
				// "<p>A&nbsp;&ldquo;B&rdquo;</p>" becomes "AB".
				allStr = result.trim().replaceAll("<.+?>", "")
						.replaceAll("&ldquo;", "").replaceAll("&rdquo;", "")
						.replaceAll("&nbsp;", "");
			} catch (Exception e) {
				// A failure at any step after the progress bar is hidden shows this dialog instead
				// of the article.
				new AlertDialog.Builder(Detail.this).setTitle("对话框").setMessage(
						"解析错误！").setPositiveButton("确定", null).show();
			}
		}

		// Returns whatever HttpGet.getResult gives for the url, or an empty string if that call
		// throws.
		private String init(String url) {
			String st = "";
			try {
				st = HttpGet.getResult(url, Detail.this);
			} catch (Exception e) {
			}
			return st;
		}
	};

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event of a press finishes the screen; repeats from holding the key
		// are ignored, and false is returned for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finish();
		}
		return false;
	}

	@Override
	public boolean onCreateOptionsMenu (Menu menu){
		MenuInflater menuInflater=getMenuInflater();
		menuInflater.inflate(R.menu.menu, menu);
	    return true;
	}
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
    	int item_id=item.getItemId();
    	switch(item_id){
    	case R.id.add:
    		// Before the article shows there is nothing to save yet.
    		if (wv.getVisibility() != View.VISIBLE) {
    			m_handlerStoreFailed.sendEmptyMessage(0);
    			break;
    		}
    		// The worker thread copies this snapshot and rewrites its copy; result stays unchanged.
    		resultData=result;
    		// The save thread holds the database open, so leaving the screen does not close it mid-save.
    		sql.acquireReference();
    		new Thread(){ 
    			// Each save works on its own copy, so two quick taps do not rewrite each other's HTML.
    			private String resultData=Detail.this.resultData;
    	        public void run() { 
    	              try { 
    	               //此处为耗时的操作 
						List<String> srcList=HtmlResult.readImgSrc(resultData);
    					for(int i=0;i<srcList.size();i++){
    						String imgSrc="/cfan/";
    						// A download that throws aborts the whole save: no row is inserted,
    						// but images already written stay on the card.
    						String imgSrcName=HttpGet.downFile(srcList.get(i),"/sdcard"+imgSrc,Detail.this);
    					    resultData=resultData.replace(srcList.get(i), "file:/"+"/sdcard"+imgSrc+imgSrcName);
    				    }
    					sql.execSQL("insert into cfan(id,title,content) values(null,?,?)",new Object[]{title,resultData});
    					// The toast appears only after the insert succeeds. Any exception in the
    					// loop or the insert shows the failure toast instead.
    					m_handlerStored.sendEmptyMessage(0);
    	              } catch (Exception e) {
    	            	  m_handlerStoreFailed.sendEmptyMessage(0);
    	              } finally {
    	            	  sql.releaseReference();
    	              } 
    	            } 
    	          }.start(); 
    		break;
    	case R.id.back:
    		finish();
    		break;
    	}
    	return true;
    }
    private Handler m_handlerStored = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Toast.makeText(Detail.this, getResources().getString(R.string.stored), Toast.LENGTH_SHORT).show();
		}
    };
    private Handler m_handlerStoreFailed = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Toast.makeText(Detail.this, "收藏失败！", Toast.LENGTH_SHORT).show();
		}
    };
}
