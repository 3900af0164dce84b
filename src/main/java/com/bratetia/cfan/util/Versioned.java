/*
 * Downloads a file from a URL into /sdcard on a background thread, shows the percentage in a
 * custom notification, and when done starts an ACTION_VIEW activity for the file as an Android
 * package. The NotificationManager and Notification are static, so all instances share them, and
 * updateApk runs init only while the notification is null. The worker thread sends progress (what
 * 0, arg1 = percent) and completion (what 1, obj = the File) to m_handler, which handles them on
 * the looper of the thread that built this instance.
 */
package com.bratetia.cfan.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import com.bratetia.cfan.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载推荐的安装包，在通知栏显示进度，下载完成后交给安装程序
 */
public class Versioned {
	/**
	 * A single id, so each progress update replaces the same notification entry instead of adding
	 * a new one.
	 */
	private static final int NOTIFY_ID = 1;
	private static NotificationManager notificationManager = null;
	private static Notification notification = null;
	private Context context;
	private String name = "";

	public Versioned(Context context) {
		this.context = context;
	}

	public Versioned(Context context, String name) {
		this.context = context;
		this.name = name;
	}

	// 初始化版本更新资源：通知栏管理器和下载进度通知
	public void init() {
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification(R.drawable.stat_notify_marketplace_update,
				name, System.currentTimeMillis());
		notification.contentView = new RemoteViews(context.getPackageName(),
				R.layout.notification);
	}

	public void updateApk(final String url) {
		// If an earlier instance already ran init, its notification and manager are reused.
		// Setting tickerText on the next line gives this instance's name anyway.
		if (notification == null) {
			init();
		}
		notification.tickerText = name;
		new Thread() {
			public void run() {
				try {
					// Saved under /sdcard with the text after the URL's last slash as its name,
					// overwriting any file of that name.
					File file = new File("/sdcard/" + url.substring(url.lastIndexOf("/") + 1));
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					// getContentLength gives -1 when the server sends no length. Progress then
					// stays at 0 until completion.
					long length = conn.getContentLength();
					InputStream in = conn.getInputStream();
					FileOutputStream out = new FileOutputStream(file);
					byte[] buffer = new byte[4096];
					long count = 0;
					int len, last = -1;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
						count += len;
						// With length 200000 and count 50000, 50000*100/200000 gives 25. Long
						// arithmetic keeps count*100 from overflowing an int on large files.
						int progress = length > 0 ? (int) (count * 100 / length) : 0;
						// Only a change of whole percent sends a message. last starts at -1 so the
						// first 0 is sent, which means at most 101 progress messages.
						if (progress != last) {
							last = progress;
							m_handler.sendMessage(m_handler.obtainMessage(0, progress, 0));
						}
					}
					out.close();
					in.close();
					conn.disconnect();
					// Completion is sent only after both streams are closed, so the installer gets
					// the whole file.
					m_handler.sendMessage(m_handler.obtainMessage(1, file));
				} catch (Exception e) {
				}
			}
		}.start();
	}

	private Handler m_handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				notification.contentView.setTextViewText(R.id.down_tv, name + " " + msg.arg1 + "%");
				notification.contentView.setProgressBar(R.id.pb, 100, msg.arg1, false);
				// Notifying again with the same id updates the one entry in place.
				notificationManager.notify(NOTIFY_ID, notification);
			} else {
				// 下载完成，交给安装程序
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile((File) msg.obj),
						"application/vnd.android.package-archive");
				// FLAG_ACTIVITY_NEW_TASK is needed when context is not an Activity, or
				// startActivity would throw.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		}
	};
}
