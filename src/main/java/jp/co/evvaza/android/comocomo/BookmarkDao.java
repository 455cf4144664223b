/*
 * Reads and writes the bookmark table through DatabaseOpenHelper, matching rows by shopid; each
 * method opens the database and closes it in a finally block. The list query returns every row in
 * id order, and insert stores a shopid and shopname while delete removes every row carrying a
 * given shopid.
 */
package jp.co.evvaza.android.comocomo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class BookmarkDao {
	private DatabaseOpenHelper helper;

	public BookmarkDao(Context context) {
		helper = new DatabaseOpenHelper(context);
	}

	public boolean existBookmarkByShopid(String shopid) {
		Cursor cursor = getBookmarkCursorByShopid(shopid);
		// Any matching row counts, so two rows for the same shopid still give true.
		boolean exist = (cursor.getCount() > 0);
		cursor.close();
		return exist;
	}

	/**
	 * Returns the cursor already moved to its first row, ordered by id; the caller is responsible
	 * for closing it.
	 */
	public Cursor getBookmarkCursorByShopid(String shopid) {
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor; 
		try {
			String sql = "shopid=?";
			// The shopid is bound as a parameter rather than spliced into the SQL text.
			String[] whereArgs = { shopid };

			cursor = db.query("bookmark", null, sql, whereArgs, null, null, "id");
			cursor.moveToFirst();
		} finally {
			db.close();
		}
		return cursor;
	}
	
	public ArrayList<Pair<String, String>> getBookmarkList() {
		SQLiteDatabase db = helper.getReadableDatabase();
		ArrayList<Pair<String, String>> data = new ArrayList<Pair<String, String>>();
		try {
			Cursor cursor = db.query("bookmark", null, null, null, null, null,
					"id");
			cursor.moveToFirst();

			while(!cursor.isAfterLast()) {
				// Each pair is built from the second and third columns of the row, in that order.
				data.add(new Pair<String,String>(cursor.getString(1), cursor.getString(2)));
				cursor.moveToNext();
			}
			cursor.close();
		} finally {
			db.close();
		}
		return data;
	}

	/**
	 * Inserts without checking for an existing row; existBookmarkByShopid answers that question.
	 */
	public void insertBookmark(String shopid,	String shopname) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			ContentValues values = new ContentValues();
			values.put("shopid", shopid);
			values.put("shopname", shopname);

			db.insert("bookmark", null, values);
		} finally {
			db.close();
		}
	}

	public void deleteBookmark(String shopid) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			String sql = "shopid=?";
			String[] whereArgs = { shopid };
			db.delete("bookmark", sql, whereArgs);
		} finally {
			db.close();
		}
	}
}
