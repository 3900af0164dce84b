/*
 * Shows an article saved earlier in the cfan table and can delete it. onCreate opens the database
 * before calling init, because init's thread queries sql with the id passed in the "str" extra.
 * m_handler then loads the stored HTML into the WebView on the main thread. The delete menu item
 * removes the row and any image files under /sdcard/cfan that the HTML points to.
 */
package com.bratetia.cfan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Configuration;
import android.database.Cursor;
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

import java.io.File;
import java.io.IOException;
import java.util.List;

public class DetailData extends Activity {
	private WebView wv = null;
	private Button ring = null;
	private String allStr = "";

	String id = "";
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
		// The "str" extra carries the row id as a string and is bound as the query parameter
		// below.
		id = (localbundle.getString("str").trim());
		title = (localbundle.getString("title").trim());
		MySQLhelper mySQLhelper = new MySQLhelper(this, "cfan", null, 1);
		sql = mySQLhelper.getWritableDatabase();
		init();
	}
	protected void onDestroy() {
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
					Cursor cursor=sql.rawQuery("select content from cfan where id =?",new String[]{id});
					cursor.moveToFirst();
					// With no matching row, result stays "" and the page shows blank; an exception
					// skips the message entirely, so the progress bar stays up with no notice.
					if(!cursor.isAfterLast()){
					result=cursor.getString(0);
					}	
					cursor.close();
					m_handler.sendEmptyMessage(0);
				} catch (Exception e) {
				}
			}
		}.start();
	}

	private Handler m_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				pBarLinear1.setVisibility(View.GONE);
				wv.setVisibility(View.VISIBLE);
				// The HTML is shown exactly as stored, with no further cleaning.
				wv.loadDataWithBaseURL("about:blank", result, "text/html",
						"UTF-8",null);
				allStr = result
						.trim()
						.replaceAll("<.+?>", "")
						.replaceAll(
								"版权作品，未经《环球时报》书面授权，严禁转载，违者将被追究法律责任。",
										"").replaceAll("&ldquo;", "").replaceAll("&rdquo;", "")
						.replaceAll("&nbsp;", "");

			} catch (Exception e) {
				new AlertDialog.Builder(DetailData.this).setTitle("对话框").setMessage(
						"服务器故障，请稍候再试！").setPositiveButton("确定", null).show();
			}
		}

	};

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finish();
		}
		return false;
	}

	@Override
	public boolean onCreateOptionsMenu (Menu menu){
		MenuInflater menuInflater=getMenuInflater();
		menuInflater.inflate(R.menu.menudelete, menu);
	    return true;
	}
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
    	int item_id=item.getItemId();
    	switch(item_id){
    	case R.id.delete:
    		// The delete thread reads this snapshot of the shown HTML to find which image files to
    		// remove.
    		resultData=result;
    		new Thread(){ 
    	        public void run() { 
    	              try { 
    	               //此处为耗时的操作 
    	            	  sql.execSQL("delete from cfan where id=?",new Object[]{id});
    	            	  
    	            	  // remove the locally stored images of the article
    	            	  List<String> srcList=HtmlResult.readImgSrc(resultData);
    	            	  for(int i=0;i<srcList.size();i++){
    	            		 String resultPath=srcList.get(i);
    	            		 String resultPath1=resultPath.replaceAll("file:/", "");
    	            		  File file=new File(resultPath1);
    	            		  // Only existing files inside /sdcard/cfan are deleted, so a stored
    	            		  // src that names any other path is left alone.
    	            		  if(file.exists() && isInFolder(file, new File("/sdcard/cfan"))){
    	            		  file.delete();
    	            		  }
    	            	  }
    	            	  m_handlerStoreDe.sendEmptyMessage(0);
    	            	  
    	              } catch (Exception e) {
    	              } 
    	            } 
    	          }.start(); 
    		break;
    	}
    	return true;
    }
    /**
     * Both paths are made canonical, which resolves ".." and links, and the folder gets a trailing
     * separator. For a folder whose canonical path is /sdcard/cfan, "/sdcard/cfan/a.jpg" matches,
     * while "/sdcard/cfan2/a.jpg" and "/sdcard/cfan/../x" do not. An IOException counts as
     * outside, so the file is kept.
     */
    private static boolean isInFolder(File file, File folder) {
    	try {
    		String folderPath = folder.getCanonicalPath() + File.separator;
    		return file.getCanonicalPath().startsWith(folderPath);
    	} catch (IOException e) {
    		return false;
    	}
    }
    private Handler m_handlerStoreDe = new Handler() {
		@Override
		public void handleMessage(Message msg) {
					// Shown only after the row delete and every file check finish without an
					// exception.
					Toast.makeText(DetailData.this, getResources().getString(R.string.deleted), Toast.LENGTH_SHORT).show();
		}
    };
}
