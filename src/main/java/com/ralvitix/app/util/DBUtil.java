/*
 * Reads textbook versions from the local database through DatabaseManager's readable handle,
 * turning each row into an object with the Bookversion cursor constructor.
 */
package com.ralvitix.app.util;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralvitix.app.bean3.Bookversion;
import com.ralvitix.app.database.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地教材版本表 tg_bookversion_store 的查询
 */
public class DBUtil {

	// 列的顺序与 BookDBUtil.getBookversions 相同，type 在最后
	private static final String[] COLUMNS = { "id", "gradeid", "subjectid", "name", "type" };

	// 某年级某学科的版本，type 1 为主要版本，2 为其他版本
	public static List<Bookversion> getBookversions(Application context, int gradeid, int subjectid, int type) {
		List<Bookversion> bookversions = new ArrayList<Bookversion>();
		SQLiteDatabase db = DatabaseManager.getInstance(context).getDatabaseHelperInstance().getReadableDatabase();
		// The numbers are bound as strings. Rows come back ordered by id, and no match gives an
		// empty list, never null.
		Cursor cursor = db.query("tg_bookversion_store", COLUMNS, "gradeid = ? and subjectid = ? and type = ?",
				new String[] { gradeid + "", subjectid + "", type + "" }, null, null, "id");
		while (cursor.moveToNext()) {
			bookversions.add(new Bookversion(cursor));
		}
		cursor.close();
		return bookversions;
	}

	// 按版本 id（如 "9_1_1"）取一条，没有时返回 null
	public static Bookversion getBookversion(Application context, String id) {
		Bookversion bookversion = null;
		SQLiteDatabase db = DatabaseManager.getInstance(context).getDatabaseHelperInstance().getReadableDatabase();
		Cursor cursor = db.query("tg_bookversion_store", COLUMNS, "id = ?", new String[] { id }, null, null, null);
		// Only the first matching row is read, even if the id occurs more than once.
		if (cursor.moveToNext()) {
			bookversion = new Bookversion(cursor);
		}
		cursor.close();
		return bookversion;
	}
}
