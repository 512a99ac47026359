/*
 * Stores songs in a local SQLite table named data, looked up by its Hash column, and turns rows
 * back into MusicItem objects. Each operation gets a handle from openDatabase and hands it back
 * through closeDatabase. openCount tracks how many opens are still outstanding, so the helper and
 * connection close only when it falls to zero. insertSong calls countByHash first so a hash
 * already stored is not added again, and getAllSongs returns rows newest first by idx.
 */
package com.sellelix.baseapp.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.sellelix.baseapp.server.MusicItem;

import java.util.ArrayList;

public class SongDatabase {
	private SongDbHelper dbHelper;
	/**
	 * Number of openDatabase calls not yet matched by closeDatabase; each open must be paired with
	 * exactly one close or the count never returns to zero and nothing is closed.
	 */
	private int openCount = 0;
	private Context context;
	public SongDatabase(Context ctx) {
		context= ctx;
	}

	/**
	 * Builds a new helper on every call and replaces the dbHelper field before returning a
	 * writable handle; synchronized so the counter stays consistent across threads.
	 */
	public synchronized SQLiteDatabase openDatabase() {
		dbHelper = new SongDbHelper(context);
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		openCount++;
		return database;
	}

	// Closes the helper and the database only once the last user has released it
	public synchronized void closeDatabase(SQLiteDatabase database) {
		openCount--;
		if (openCount == 0) {
			if (dbHelper != null)
				dbHelper.close();
			if (database != null && database.isOpen())
				database.close();
		}
	}
    /**
     * Any exception from the delete is swallowed, and closeDatabase still runs because it sits
     * outside the try.
     */
    public void deleteByHash(String hash){
		SQLiteDatabase database = openDatabase();
		try{
			database.execSQL("DELETE" + " from data where Hash=?", new Object[]{hash});

		}catch (Exception ex) {
		}
		closeDatabase(database);
	}
	/**
	 * Returns true without touching the table when the hash is already counted; otherwise returns
	 * whether insert produced a row id other than -1, and false if the transaction throws.
	 */
	public boolean insertSong(final String hash,final String title,final String cat,final String subcat,final String image,final String date,final String regdate) {
		boolean returnValue = true;
		// countByHash returns an empty string when its query fails, so that case is treated like a
		// count of "0" and the insert goes ahead.
		if(countByHash(hash).isEmpty() || countByHash(hash).equals("0")) {
			SQLiteDatabase database = openDatabase();
			returnValue = false;
			try {
				database.beginTransaction();
				ContentValues values = new ContentValues();
				values.put("Hash", hash);
				values.put("Title", title);
				values.put("Cat", cat);
				values.put("Subcat", subcat);
				values.put("Image", image);
				values.put("date", date);
				values.put("Regdate", regdate);
				returnValue = database.insert("data", null, values) != -1;
				database.setTransactionSuccessful();
			} catch (SQLiteException sqlException) {
			} catch (Exception ex) {
			} finally {
				try {
					database.endTransaction();
				} catch (Exception ex) {
				}
			}
			closeDatabase(database);
		}
		return returnValue;
	}

	/**
	 * Returns the count as text, for example "1" when one row has the hash, or an empty string if
	 * the query throws; the loop keeps the last row read, and count(*) yields a single row.
	 */
	public String countByHash(String hash) {
		String returnValue = "";
		SQLiteDatabase database = openDatabase();
		try {
			Cursor cursor = database.rawQuery("Select count(*) as cnt from data where Hash=?", new String[]{hash});
			if (cursor.moveToFirst()) {
				while (true) {
					returnValue = cursor.getString(cursor.getColumnIndex("cnt"));
					try {
						if(!cursor.moveToNext())
							break;
					} catch (Exception ex) {break;}
				}
			}
			cursor.close();
		} catch (Exception ex) {}
		closeDatabase(database);
		return returnValue;
	}
	/**
	 * Each row's columns are read by name into a new MusicItem, highest idx first; an empty table
	 * gives an empty list.
	 */
	public ArrayList<MusicItem> getAllSongs() {
		SQLiteDatabase database = openDatabase();
		ArrayList<MusicItem> returnValue = new ArrayList<>();
		Cursor cursor = database.rawQuery("Select * from data order by idx DESC", null);
		if (cursor.moveToFirst()) {
			do {
				MusicItem item = new MusicItem();
				item.setIdx(cursor.getString(cursor.getColumnIndex("idx")));
				item.setHash(cursor.getString(cursor.getColumnIndex("Hash")));
				item.setTitle(cursor.getString(cursor.getColumnIndex("Title")));
				item.setCat(cursor.getString(cursor.getColumnIndex("Cat")));
				item.setSubcat(cursor.getString(cursor.getColumnIndex("Subcat")));
				item.setImage(cursor.getString(cursor.getColumnIndex("Image")));
				item.setDate(cursor.getString(cursor.getColumnIndex("Date")));
				item.setRegdate(cursor.getString(cursor.getColumnIndex("Regdate")));
				returnValue.add(item);
			} while (cursor.moveToNext());
		}
		cursor.close();
		closeDatabase(database);
		return returnValue;
	}
}
