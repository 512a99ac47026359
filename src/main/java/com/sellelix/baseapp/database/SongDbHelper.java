/*
 * Opens or creates the local music.db database, version 1, which holds a single table of songs.
 */
package com.sellelix.baseapp.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SongDbHelper extends SQLiteOpenHelper {

	public SongDbHelper(Context context) {
		super(context, "music.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE data (idx integer primary key autoincrement, Hash text, Title text, Cat text, Subcat text, Image text, Date text, Regdate text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// On any version change the table and every saved row are dropped, then recreated empty.
		db.execSQL("DROP TABLE IF EXISTS data");
		onCreate(db);
	}
}
