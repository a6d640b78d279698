/*
 * Creates and upgrades a SQLite database with three tables. tg_books holds book rows,
 * tg_books_filter holds grade, subject and version id combinations, and tg_books_version holds a
 * booksversion value per id.
 */
package com.ralvitix.app.database;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库中包含的表：tg_books、tg_books_filter、tg_books_version
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	
	public DatabaseHelper(Context context) {
		// The database version is the app's versionCode, so every app update that raises it runs
		// onUpgrade.
		// 旧版的表与新版 DatabaseManager 的同名表字段不同，分库存放
		super(context, "tigudatabase_old", null, getVersionCode(context));
	}

	/**
	 * Every statement uses IF NOT EXISTS, so calling this again on an existing database only
	 * creates the tables that are missing.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		String createbooks = "create table IF NOT EXISTS tg_books (_id integer primary key autoincrement ,bid integer not null,name text not null,gradeid integer not null,subjectid integer not null," +
				"versionid integer not null,keyword text,pagetype integer not null,iscoop integer not null,usernickname text,isfree integer not null,iswait integer not null "+
				")";
		db.execSQL(createbooks);
		
		String createBooksFilter="create table IF NOT EXISTS tg_books_filter (id integer primary key ,gradeid integer not null,subjectid integer not null,versionid integer not null)";
		db.execSQL(createBooksFilter);
		
		String createBooksVersion="create table IF NOT EXISTS tg_books_version (id integer primary key ,booksversion integer not null)";
		db.execSQL(createBooksVersion);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only tg_books is dropped, and onCreate then rebuilds it empty, while tg_books_filter and
		// tg_books_version keep their rows across the upgrade.
		db.execSQL("DROP TABLE IF EXISTS tg_books");
		onCreate(db);
	}
	/**
	 * Falls back to 0 when the package lookup throws NameNotFoundException.
	 */
	private static int getVersionCode(Context ctx) {
		int versionCode = 0;
		try {

			versionCode= ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		return versionCode;
	}
}
