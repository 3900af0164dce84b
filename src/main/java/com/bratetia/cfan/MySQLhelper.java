/*
 * Opens the app's SQLite database and, the first time the database is created, makes the cfan
 * table that holds saved articles as an autoincrement id, a title and HTML content.
 */
package com.bratetia.cfan;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

public class MySQLhelper extends SQLiteOpenHelper {

	public MySQLhelper(Context context, String name, CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	/**
	 * SQLiteOpenHelper calls this once, when the database does not exist yet. Later openings at
	 * the same version skip it, so the table is made only once.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// 收藏表
		db.execSQL("create table cfan(id integer primary key autoincrement, title text, content text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
