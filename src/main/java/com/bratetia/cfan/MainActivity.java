/*
 * Shows a paged list of article links scraped from a site's listing pages, a channel grid that
 * switches which listing is shown, and a second list mode with rows read from the local table
 * cfan. Network fetches and database reads run on plain threads and pass their results to
 * Handlers, which change the views on the UI thread. init fetches the first listing page and
 * m_handler builds the list from it. LoadItems and m_handlerNextPage then append numbered pages
 * each time the footer is scrolled into view, until pageNum is passed. These steps share urlMain,
 * pageNum, m_local, isLoading and listItem; storeOpen decides whether onResume reloads saved rows.
 */
package com.bratetia.cfan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.admogo.AdMogoManager;
import com.bratetia.cfan.util.HtmlResult;
import com.bratetia.cfan.util.HttpGet;
import com.bratetia.cfan.util.Versioned;
import com.waps.AppConnect;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.jsoup.Jsoup;
import org.jsoup.select.Elements;

public class MainActivity extends Activity {
	/**
	 * Link of the promoted row that m_handler puts at the top of every listing; clicks are matched
	 * against it to send that row to Versioned.updateApk instead of Detail.
	 */
	private String addUrl = "http://www.papers-download.example/android/app/papers.rar";
	private ListView listView = null;
	private LinearLayout pBarLinear = null;
	/**
	 * m_adapter backs listView and is rebuilt whenever listItem is replaced; saImageItems backs
	 * the channel grid over lstImageItem, which is refilled in place so notifyDataSetChanged is
	 * enough.
	 */
	private SimpleAdapter m_adapter,  saImageItems;
	ArrayList<HashMap<String, Object>> lstImageItem = null;
	/**
	 * Rows shown in listView, each a map with url, title and, for scraped rows, time; replaced by
	 * m_handler and m_handlerData, appended to by m_handlerNextPage.
	 */
	private List<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
	/**
	 * One past the last visible position, updated on every scroll; it equals adapter count + 1
	 * exactly when the footer row is on screen.
	 */
	private int m_nLastItem = 0;
	/**
	 * Number of the listing page most recently requested; 0 means only the unnumbered first page
	 * has been fetched.
	 */
	private int m_local = 0;
	/**
	 * Listing URL of the current channel; LoadItems derives the numbered page URLs from it.
	 */
	private String urlMain = "http://news.cfan.com.cn/industry/index.shtml";
	/**
	 * Raw HTML of the last first-page fetch, written by a worker thread and parsed by m_handler.
	 */
	private String result = "";
	/**
	 * Highest page number LoadItems will request for the current channel; replaced from the Data
	 * page-count maps when a channel is picked.
	 */
	private int pageNum = 22;
	private LinearLayout loadingLayout = null;
	/**
	 * Keeps a second page fetch from starting while one is in flight; set before LoadItems and
	 * cleared by the next-page and error handlers.
	 */
	private boolean isLoading = false;
	private GridView gridview = null;

	private LinearLayout lay1 = null, lay2 = null, lay3 = null, lay4 = null;

	/**
	 * True while the channel grid is hidden; the tab clicks use it to choose between opening the
	 * grid and collapsing it.
	 */
	public boolean gridHidden = true;//初始化的时候
	private int screenWidth;
	/**
	 * Which tab last filled the grid, 1 to 4; the grid click uses it to pick the matching Data URL
	 * and page-count maps.
	 */
	private int navType = 1;

	SQLiteDatabase sql = null;
	/**
	 * True while listView shows saved rows instead of scraped ones; init clears it, and onResume
	 * reloads saved rows only when it is set.
	 */
	private boolean storeOpen = false;
	private int indexOpen = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// 获取当前屏幕
		WindowManager wm = this.getWindowManager();
		Display display = wm.getDefaultDisplay();
		this.screenWidth = display.getWidth();
		listView = (ListView) findViewById(R.id.listViewMain);
		pBarLinear = (LinearLayout) findViewById(R.id.pBarLinear);
		// init starts the fetch before initLoading builds the footer; this works because m_handler
		// and m_handler_error run from the message queue only after onCreate returns, when
		// loadingLayout already exists.
		init();
		navInit();
		initChannelGrid();
		initLoading();
		Date dt = new Date();// 2012-7-23 16:30
		// Push ads are requested only when the current time is after the fixed moment built here.
		if (dt.after(new Date(112, 6, 23, 16, 30))) {
			AppConnect.getInstance(this);
			AppConnect.getInstance(this).getPushAd();
		}
		// 初始化版本更新资源
		new Versioned(MainActivity.this).init();
		// Opens database cfan at version 1; the writable handle lives for the whole activity, is
		// shared by the saved-rows threads and is closed in onDestroy.
		MySQLhelper sqlHelper = new MySQLhelper(this, "cfan", null, 1);
		sql = sqlHelper.getWritableDatabase();

		
	}
	
	@Override
	protected void onDestroy() {
		//以下这一行代码，请务必放在Activity的onDestroy函数中
		AppConnect.getInstance(this).finalize();
		sql.close();
		super.onDestroy();
		AdMogoManager.clear();//广告sdk
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	/**
	 * Failure path for both the first-page and the next-page fetch; clearing isLoading is what
	 * lets LoadItems start again.
	 */
	private Handler m_handler_error = new Handler() {
		public void handleMessage(Message msg) {
			MainActivity.this.pBarLinear.setVisibility(View.GONE);
			// 下一页没取到时底部停止加载，再滚到底部可重试
			loadingLayout.setVisibility(View.GONE);
			isLoading = false;
			new AlertDialog.Builder(MainActivity.this)
			.setTitle("对话框").setMessage("网络故障,请稍后再试！")
			.setPositiveButton("确定", null).show();
		}
	};

	/**
	 * Reloads the current channel from the start: leaves saved mode, hides the list behind the
	 * progress bar and fetches urlMain off the UI thread for m_handler to parse.
	 */
	private void init() {
		this.storeOpen = false;
		this.listView.setVisibility(View.GONE);
		this.pBarLinear.setVisibility(View.VISIBLE);
		new Thread() {
			public void run() {
				try {
					// Resetting the counter restarts page numbering, so after a channel switch the
					// next request is that channel's page 1.
					isLoading = false;
					m_local = 0;
					result = HttpGet.getResult(urlMain,
							MainActivity.this);
					m_handler.sendEmptyMessage(0);

				} catch (Exception e) {
					m_handler_error.sendEmptyMessage(0);

				}
			}
		}.start();
	}

	/**
	 * Builds the list from the first page: rows come from HtmlResult.DianNaoAhzReadLinkTag over
	 * every div whose class attribute is exactly articleList, and the promoted row goes in at
	 * index 0, shifting scraped rows down by one.
	 */
	private Handler m_handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				Elements e = Jsoup.parse(result).select("div[class=articleList]");
				listItem = HtmlResult.DianNaoAhzReadLinkTag(e);
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("url", addUrl);
				map.put("title", "八点读报：全国报纸手机平台（点击下载）");
				map.put("time", "店长推荐");
				listItem.add(0,map);
				m_adapter = new SimpleAdapter(MainActivity.this,
						listItem, R.layout.listview,
						new String[] { "title", "url", "time" }, new int[] {
								R.id.itemTitle, R.id.url, R.id.time }

				);
				// Removing before adding leaves exactly one footer when init runs again for
				// another channel or after saved mode removed it.
				listView.removeFooterView(loadingLayout);
				listView.addFooterView(loadingLayout);
				listView.setAdapter(m_adapter);
				listView.setVisibility(View.VISIBLE);
				pBarLinear.setVisibility(View.GONE);

				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						// 点击加载中的底部视图时不打开任何条目
						if (position >= listItem.size()) {
							return;
						}
						Toast.makeText(MainActivity.this,
								getResources().getString(R.string.opening), Toast.LENGTH_SHORT)
								.show();
						// Position maps straight onto listItem because the list has no header
						// views, so position 0 is always the promoted row.
						String url = (String) (listItem.get(position)
								.get("url"));
						String title = (String) (listItem.get(position)
								.get("title"));
						String time = (String) (listItem.get(position)
								.get("time"));
						// Only the promoted row carries addUrl; every other row opens Detail with
						// its url under key str plus its title and time.
						if(addUrl.equals(url)){
							new Versioned(MainActivity.this, "八点读报").updateApk(url);
						}else{
							/**
							 * 将要跳转的Activity里面的内容也打包到bundle中，然后一起传递到下一个Activity
							 */
							Intent intent = new Intent(MainActivity.this,
									Detail.class);
							intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
							Bundle bundle = new Bundle();
							bundle.putString("str", url);
							bundle.putString("title", title);
							bundle.putString("time", time);
							intent.putExtras(bundle);
							startActivity(intent);
						}
					}
				});
				listView.setOnScrollListener(new AbsListView.OnScrollListener() {
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
						// The footer counts as one extra position. Example: 20 rows plus the
						// footer make 21 positions; first visible 14 with 7 visible gives 21 = 20
						// + 1, so the footer shows and the next page loads once scrolling goes
						// idle.
						if (m_nLastItem == m_adapter.getCount() + 1
								&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
							loadingLayout.setVisibility(View.VISIBLE);
							if (!isLoading) {
								isLoading = true;
								LoadItems();
							}
						}
					}

					public void onScroll(AbsListView view,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {
						m_nLastItem = firstVisibleItem + visibleItemCount;
					}
				});
				// Any touch on the list collapses the channel grid; returning false lets the list
				// still scroll and take clicks.
				listView.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						initMenu();
						return false;
					}

				});
				// Requests page 1 at once instead of waiting for the user to reach the footer.
				if (!isLoading) {
					isLoading = true;
					LoadItems();
				}
			} catch (Exception e) {

				new AlertDialog.Builder(MainActivity.this)
				.setTitle("对话框").setMessage("加载失败！")
				.setPositiveButton("确定", null).show();
			}

		}
	};

	/**
	 * Requests page m_local + 1 on a worker thread. Past pageNum the footer is dropped and nothing
	 * is fetched; without the footer the position total is only the adapter count, so the scroll
	 * test can no longer match.
	 */
	private void LoadItems() {

		m_local += 1;
		if (m_local > pageNum) {
			isLoading = false;
			listView.removeFooterView(loadingLayout);
		} else {
			new Thread() {
				public void run() {
					try {
						// The page number goes before the last dot: for page 3, a/index.shtml
						// becomes a/index_3.shtml. A URL with no dot makes lastIndexOf return -1,
						// substring throws, and the catch below handles it.
						int split = urlMain.lastIndexOf(".");
						String urlPre = urlMain.substring(0, split);
						String ext = urlMain.substring(split);
						result = HttpGet.getResult(urlPre + "_" + m_local + ext,
								MainActivity.this);
						Elements e = Jsoup.parse(result).select("div[class=articleList]");
						// Parsing happens on the worker; only the finished row list reaches the UI
						// thread, as msg.obj.
						m_handlerNextPage.sendMessage(m_handlerNextPage.obtainMessage(0, HtmlResult.DianNaoAhzReadLinkTag(e)));

					} catch (Exception e) {
						m_local -= 1;// 这一页下次再取
						m_handler_error.sendEmptyMessage(0);
					}

				}
			}.start();

		}
	}

	/**
	 * Appends one page's rows on the UI thread; the last page removes the footer for good, and any
	 * other page only hides it until the user scrolls to the end again.
	 */
	private Handler m_handlerNextPage = new Handler() {
		public void handleMessage(Message msg) {
			try {
				// 行在界面线程里加入，列表才不会在通知前看到变化
				listItem.addAll((List<HashMap<String, Object>>) msg.obj);
				m_adapter.notifyDataSetChanged();
				// Equality marks the last page: with pageNum 22, the append for page 22 removes
				// the footer, and any later LoadItems call sees 23 > 22 and stops.
				if (m_local == pageNum) {
					listView.removeFooterView(loadingLayout);

				} else {
					loadingLayout.setVisibility(View.GONE);
				}
				isLoading = false;

			} catch (Exception e) {

				new AlertDialog.Builder(MainActivity.this)
				.setTitle("对话框").setMessage("服务器故障，请稍候再试！")
				.setPositiveButton("确定", null).show();
			}
		}
	};

	/**
	 * Builds the list footer in code, a spinner beside a loading label, centred. The loaders add
	 * and remove this same loadingLayout instance, and it is built only here.
	 */
	public void initLoading() {
		LinearLayout searchLayout = new LinearLayout(this);
		searchLayout.setOrientation(LinearLayout.HORIZONTAL);
		ProgressBar progressBar = new ProgressBar(this);
		progressBar.setPadding(0, 0, 15, 0);
		progressBar.setProgressDrawable(this.getResources().getDrawable(
				R.drawable.progressbar));
		searchLayout.addView(progressBar, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		TextView textView = new TextView(this);
		textView.setText("加载中...");
		textView.setGravity(android.view.Gravity.CENTER_VERTICAL);
		searchLayout.addView(textView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		searchLayout.setGravity(android.view.Gravity.CENTER);
		loadingLayout = new LinearLayout(this);
		loadingLayout.addView(searchLayout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		loadingLayout.setGravity(android.view.Gravity.CENTER);
	}


	/**
	 * Wires the four tabs. Each click records navType, refills the grid list from its Data map's
	 * keys, then either opens the grid with that tab's arrow pointing down or, if the grid was
	 * open, collapses it through initMenu even though its content was already replaced.
	 */
	private void navInit() {
		lay1 = (LinearLayout) findViewById(R.id.nav1);
		lay2 = (LinearLayout) findViewById(R.id.nav2);
		lay3 = (LinearLayout) findViewById(R.id.nav3);
		lay4 = (LinearLayout) findViewById(R.id.nav4);
		lay1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				navType = 1;
				ImageView iv = (ImageView) MainActivity.this.findViewById(R.id.nav_icon);
				// Cleared in place because saImageItems holds this same list; a new list object
				// would leave the adapter showing the old rows.
				lstImageItem.clear();// 先清空内容再显示。
				Set<String> set = Data.newsUrls.keySet();
				for (String subName : set) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("ItemImage", R.drawable.nav_fav);
					map.put("ItemText", subName);
					lstImageItem.add(map);
				}
				saImageItems.notifyDataSetChanged();
				if (gridHidden) {
					iv.setImageResource(R.drawable.nav_down);
					gridHidden = false;
					MainActivity.this.gridview.setVisibility(View.VISIBLE);
				} else {
					initMenu();
				}
			}
		});
		lay2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				navType = 2;
				ImageView iv = (ImageView) MainActivity.this
						.findViewById(R.id.nav_fav_icon);
				lstImageItem.clear();// 先清空内容再显示。
				Set<String> set = Data.softUrls.keySet();
				for (String subName : set) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("ItemImage", R.drawable.nav_fav);
					map.put("ItemText", subName);
					lstImageItem.add(map);
				}
				saImageItems.notifyDataSetChanged();
				if (gridHidden) {
					iv.setImageResource(R.drawable.nav_down);
					gridHidden = false;
					MainActivity.this.gridview.setVisibility(View.VISIBLE);
				} else {
					initMenu();
				}
			}
		});
		lay3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				navType = 3;
				ImageView iv = (ImageView) MainActivity.this
						.findViewById(R.id.nav_search_icon);
				lstImageItem.clear();// 先清空内容再显示。
				Set<String> set = Data.hardwareUrls.keySet();
				for (String subName : set) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("ItemImage", R.drawable.nav_fav);
					map.put("ItemText", subName);
					lstImageItem.add(map);
				}
				saImageItems.notifyDataSetChanged();
				if (gridHidden) {
					iv.setImageResource(R.drawable.nav_down);
					gridHidden = false;
					MainActivity.this.gridview.setVisibility(View.VISIBLE);
				} else {
					initMenu();
				}
			}
		});
		lay4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				navType = 4;
				ImageView iv = (ImageView) MainActivity.this
						.findViewById(R.id.see_china_icon);
				lstImageItem.clear();// 先清空内容再显示。
				Set<String> set = Data.phoneUrls.keySet();
				for (String subName : set) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("ItemImage", R.drawable.nav_fav);
					map.put("ItemText", subName);
					lstImageItem.add(map);
				}
				saImageItems.notifyDataSetChanged();
				if (gridHidden) {
					iv.setImageResource(R.drawable.nav_down);
					gridHidden = false;
					MainActivity.this.gridview.setVisibility(View.VISIBLE);
				} else {
					initMenu();
				}
			}
		});
	}

	/**
	 * Sets every tab arrow back to up and hides the grid; INVISIBLE keeps the grid's space in the
	 * layout, unlike GONE.
	 */
	private void initMenu() {
		((ImageView) MainActivity.this.findViewById(R.id.nav_icon))
				.setImageResource(R.drawable.nav_up);
		((ImageView) MainActivity.this.findViewById(R.id.nav_fav_icon))
				.setImageResource(R.drawable.nav_up);
		((ImageView) MainActivity.this.findViewById(R.id.nav_search_icon))
				.setImageResource(R.drawable.nav_up);
		((ImageView) MainActivity.this.findViewById(R.id.see_china_icon))
				.setImageResource(R.drawable.nav_up);
		gridHidden = true;
		MainActivity.this.gridview.setVisibility(View.INVISIBLE);
	}

	/**
	 * Creates the grid with the news channels, which matches the initial navType of 1.
	 */
	private void initChannelGrid() {
		gridview = (GridView) findViewById(R.id.popup_channellist_grid);
		lstImageItem = new ArrayList<HashMap<String, Object>>();
		Set<String> set = Data.newsUrls.keySet();
		for (String subName : set) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemImage", R.drawable.nav_fav);// 添加图像资源的ID
			map.put("ItemText", subName);

			lstImageItem.add(map);
		}
		saImageItems = new SimpleAdapter(this, lstImageItem,// 数据来源
										R.layout.channel_grid_item,// channel_grid_item的XML实现

										// 动态数组与ImageItem对应的子项
										new String[] { "ItemImage", "ItemText" },

										// ImageItem的XML文件里面的一个ImageView,一个TextView ID
										new int[] { R.id.item_icon, R.id.item_text });
		// 添加并且显示
		gridview.setAdapter(saImageItems);
		// Looks up the picked channel's URL and page count in the Data maps that navType selects,
		// then collapses the grid and reloads through init. The page count is stored as text, so a
		// non-numeric value makes parseInt throw here.
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				String name = (String) (lstImageItem.get(arg2).get("ItemText"));
				if (navType == 1) {
					urlMain = Data.newsUrls.get(name);
					pageNum = Integer.parseInt(Data.newsPageNums.get(name));
				}
				if (navType == 2) {
					urlMain = Data.softUrls.get(name);
					pageNum = Integer.parseInt(Data.softPageNums.get(name));
				}
				if (navType == 3) {
					urlMain = Data.hardwareUrls.get(name);
					pageNum = Integer.parseInt(Data.hardwarePageNums.get(name));
				}
				if (navType == 4) {
					urlMain = Data.phoneUrls.get(name);
					pageNum = Integer.parseInt(Data.phonePageNums.get(name));
				}
				initMenu();
				init();
			}
		});
	}

	// 点击返回
	protected void dialog() {
		// Asks before leaving; only the confirm button finishes the activity, and cancel just
		// closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
		builder.setMessage("确定要退出吗?");
		builder.setTitle("提示");
		builder.setPositiveButton("确认",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						MainActivity.this.finish();

					}
				});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the first event of a held Back key opens the dialog; false is returned for every
		// key, and super is never called.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			dialog();
		}
		return false;
	}

	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menumain, menu);
		return true;
	}
	
	/**
	 * openStore switches the list to saved rows from table cfan; deleteAll empties that table and
	 * the cfan folder, then reloads the list if saved rows are showing.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int item_id = item.getItemId();
		switch(item_id){
			case R.id.openStore:
				this.storeOpen = true;
				this.listView.setVisibility(View.GONE);
				this.pBarLinear.setVisibility(View.VISIBLE);
				// The saved list has no paging, so the footer comes off before the rows arrive.
				listView.removeFooterView(loadingLayout);
				new Thread() {
					public void run() {
						try {
							List<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
							// Newest first by id; the id column's value is stored as the row's
							// url, and DetailData receives it under key str.
							Cursor cursor = sql.query("cfan",null,null,null,null,null,"id desc");
							int id = cursor.getColumnIndex("id");
							int title = cursor.getColumnIndex("title");
							cursor.moveToFirst(); 
							while (!cursor.isAfterLast()){
								HashMap<String, Object> map = new HashMap<String, Object>();
								map.put("url", cursor.getString(id));
								map.put("title", cursor.getString(title));
								rows.add(map);
								cursor.moveToNext();//下移读取
							}
							cursor.close();
							m_handlerData.sendMessage(m_handlerData.obtainMessage(0, rows));
						} catch (Exception e) {

						}

					}
				}.start();
				break;
			case R.id.deleteAll:
				new Thread() {
					public void run() {
						try {
							sql.execSQL("delete from cfan");
							// Only entries directly inside the folder are deleted; listFiles is
							// not followed into subfolders.
							File folder = new File("/sdcard/cfan/");//删除该文件夹下所有文件
							if (folder.exists()){
								File[] files = folder.listFiles();
								for (File file : files){
									file.delete();
								}
							}
							// Posted before the reload, so the success toast comes first and, in
							// saved mode, the empty-list toast follows it.
							m_handlerStoreDeAll.sendEmptyMessage(0);
							//更新收藏数
							if(storeOpen){
								List<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
								Cursor cursor = sql.query("cfan",null,null,null,null,null,"id desc");
								int id = cursor.getColumnIndex("id");
								int title = cursor.getColumnIndex("title");
								cursor.moveToFirst(); 
								while (!cursor.isAfterLast()){
									HashMap<String, Object> map = new HashMap<String, Object>();
									map.put("url", cursor.getString(id));
									map.put("title", cursor.getString(title));
									rows.add(map);
									cursor.moveToNext();//下移读取
								}
								cursor.close();
								m_handlerData.sendMessage(m_handlerData.obtainMessage(0, rows));
							}
						} catch (Exception e) {

						}

					}
				}.start();
				break;
		}
		return true;
	}
	
	private Handler m_handlerStoreDeAll = new Handler() {
		public void handleMessage(Message msg) {
			Toast.makeText(MainActivity.this, "收藏夹清空成功！", Toast.LENGTH_SHORT).show();
		}
	};
	

	

	/**
	 * Shows saved rows on the UI thread with a layout that has no time field; an empty result
	 * still replaces the list and also raises a toast.
	 */
	private Handler m_handlerData = new Handler() {
		public void handleMessage(Message msg) {
			try {
				// 收藏行在界面线程里换上，显示中的列表不在别的线程里改动
				listItem = (List<HashMap<String, Object>>) msg.obj;
				if (listItem.size()==0){
					Toast.makeText(MainActivity.this, "收藏夹为空！", Toast.LENGTH_SHORT).show();
				}
				m_adapter = new SimpleAdapter(MainActivity.this,
												listItem,
												R.layout.listview1,
												new String[] { "title", "url" }, 
												new int[] { R.id.itemTitle, R.id.url });
				listView.removeFooterView(loadingLayout);
				listView.setAdapter(m_adapter);
				listView.setVisibility(View.VISIBLE);
				pBarLinear.setVisibility(View.GONE);

				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						try {
							String url = (String) (listItem.get(position)
									.get("url"));
							indexOpen = position;
							String title = (String) (listItem.get(position)
									.get("title"));
							/**
							 * 将要跳转的Activity里面的内容也打包到bundle中，然后一起传递到下一个Activity
							 */
							Intent intent = new Intent(MainActivity.this,
									DetailData.class);
							intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
							Bundle bundle = new Bundle();
							bundle.putString("str", url);
							bundle.putString("title", title);
							intent.putExtras(bundle);
							startActivity(intent);
						} catch (Exception e) {

						}
					}
				});
				// This listener only keeps m_nLastItem current; saved rows never start LoadItems.
				listView.setOnScrollListener(new AbsListView.OnScrollListener() {
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
						if (m_nLastItem == m_adapter.getCount() + 1) {

						}
					}

					public void onScroll(AbsListView view,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {
						m_nLastItem = firstVisibleItem + visibleItemCount;
					}
				});
				// Replaces the scraped list's touch listener, so touching saved rows does not
				// collapse the channel grid.
				listView.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return false;
					}

				});
			} catch (Exception e) {

				new AlertDialog.Builder(MainActivity.this)
				.setTitle("对话框").setMessage("加载失败！")
				.setPositiveButton("确定", null).show();
			}

		}
	};

	@Override
	protected void onResume() {
		// Rereads the table every time the activity resumes in saved mode, so the list matches the
		// table's current rows; scraped mode keeps the rows it has.
		if(storeOpen){
			new Thread() {
				public void run() {
					try {
						List<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
						Cursor cursor1 = sql.query("cfan",null,null,null,null,null,"id desc");
						int id = cursor1.getColumnIndex("id");
						int title = cursor1.getColumnIndex("title");
						cursor1.moveToFirst(); 
						while (!cursor1.isAfterLast()){
							HashMap<String, Object> map = new HashMap<String, Object>();
							map.put("url", cursor1.getString(id));
							map.put("title", cursor1.getString(title));
							rows.add(map);
							cursor1.moveToNext();//下移读取
						}
						cursor1.close();
						m_handlerData.sendMessage(m_handlerData.obtainMessage(0, rows));
					} catch (Exception e) {

					}

				}
			}.start();
		}
		super.onResume();
	}
}
