/*
 * Keeps the app's local SQLite cache in seven tables, covering books, course filters, share texts,
 * book-version stores, a bookshelf and two single-row version tables. One DatabaseManager per
 * process is created through getInstance, and its DatabaseHelper opens a database whose schema
 * version is the installed app's versionCode. Each write method runs inside one transaction.
 * Course filters and share texts are replaced whole, while books and version stores are replaced
 * row by row by key and then have their single version row rewritten. readLocalBooksVersion reads
 * the stored books version back.
 */
package com.ralvitix.app.database;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteFullException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.ralvitix.app.bean3.Book;
import com.ralvitix.app.bean3.BookBean;
import com.ralvitix.app.bean3.Bookversion;
import com.ralvitix.app.bean3.ShareInfo;
import com.ralvitix.app.course.bean.CourseFilter;

import java.util.List;

public class DatabaseManager {
	/**
	 * Set once by getInstance and then shared; the Application passed on any later call is
	 * ignored.
	 */
	public static DatabaseManager mInstance = null;
	/**
	 * Static, but assigned only in the private constructor, so it is valid only after getInstance
	 * has run once.
	 */
	private static DatabaseHelper mDatabaseHelper = null;
	private Context context;

	/**
	 * Synchronized so two threads cannot both see null and build two managers and two helpers; the
	 * first Application passed wins.
	 */
	public static synchronized DatabaseManager getInstance(Application app) {
		if (mInstance == null) {
			mInstance = new DatabaseManager(app);
		}

		return mInstance;
	}

	private DatabaseManager(Context mContext) {
		// Must be assigned before the helper is built, because the helper's constructor reads the
		// versionCode through this context.
		context = mContext;
		mDatabaseHelper = new DatabaseHelper(mContext);
	}

	public DatabaseHelper getDatabaseHelperInstance() {
		return mDatabaseHelper;
	}

	final static String mDatabaseName = "tigudatabase";

	public class DatabaseHelper extends SQLiteOpenHelper {

		// the database version follows the app's versionCode
		public DatabaseHelper(Context context) {
			// If getVersionCode falls back to 0, SQLiteOpenHelper rejects the version with an
			// IllegalArgumentException, since it requires a version of at least 1.
			super(context, mDatabaseName, null, DatabaseManager.this.getVersionCode());
			Log.i("DatabaseManager ", "onUpgrade version " + DatabaseManager.this.getVersionCode());
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			String sql = "";

			// The integer columns receive the string values bound by the refresh methods; SQLite's
			// integer affinity stores numeric text such as "12" as the integer 12.
			sql = "create table IF NOT EXISTS tg_books "
					+ "(_id integer primary key autoincrement ,"
					+ "bid integer not null,"
					+ "name text not null,"
					+ "gradeid integer not null,"
					+ "subjectid integer not null,"
					+ "versionid integer not null,"
					+ "keyword text,"
					+ "pagetype integer not null,"
					+ "partnames text,"//bookpartid-partname-pagecount&
					+ "setid integer not null,"
					+ "isbn integer )";// book
			db.execSQL(sql);

			sql = "create table IF NOT EXISTS tg_books_version "
					+ "(id integer primary key ,"
					+ "booksversion integer not null)";// books version
			db.execSQL(sql);

			sql = "create table IF NOT EXISTS tg_course_filter "
					+ "(id integer primary key ,"
					+ "gradeid integer not null,"
					+ "subjectid integer not null,"
					+ "versionid integer not null,"
					+ "versionname text not null)";// 课程筛选条件
			db.execSQL(sql);

			sql = "create table IF NOT EXISTS tg_share_info "
					+ "(code text primary key ,"
					+ "content text not null)";
			db.execSQL(sql);

			sql = "create table IF NOT EXISTS tg_bookversion_store"
					+ "(_id integer primary key autoincrement , "
					+ "id text not null ,"//bookversionstorelist's _id
					+ "name text not null,"//bookversionstore  name
					+ "gradeid integer not null,"//bookversionstore  gradeid
					+ "subjectid integer not null,"//bookversionstore  subject
					+ "type integer not null) ";
			db.execSQL(sql);
			sql = "create table IF NOT EXISTS tg_bookversion_store_version "
					+ "(id integer primary key autoincrement,"
					+ "version integer not null)";//bookversionversion
			db.execSQL(sql);
			sql = "create table IF NOT EXISTS tg_bookshelf_info "//书架信息
					+ "(id integer primary key autoincrement,"
					+ "usrid text not null,"//userid
					+ "bid integer not null,"//bookid
					+ "gradeid integer not null,"
					+ "subjectid integer not null,"
					+ "pagenos text not null,"//bookpartid-pageno&
					+ "onbookshelf integer not null)";//0下架 1在架
			db.execSQL(sql);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.i("DatabaseManager ", "onUpgrade oldVersion " + oldVersion
					+ " newVersion " + newVersion);
			// Every versionCode change calls onUpgrade, but only databases below 26 are wiped and
			// rebuilt; old 25 to new 30 drops all seven tables and recreates them empty, while 26
			// to 30 leaves tables and cached rows untouched, so columns added to onCreate reach
			// existing installs only through a branch here.
			if (oldVersion < 26) {
				db.execSQL("DROP TABLE IF EXISTS tg_books");
				db.execSQL("DROP TABLE IF EXISTS tg_books_version");
				db.execSQL("DROP TABLE IF EXISTS tg_course_filter");
				db.execSQL("DROP TABLE IF EXISTS tg_share_info");
				db.execSQL("DROP TABLE IF EXISTS tg_bookversion_store");
				db.execSQL("DROP TABLE IF EXISTS tg_bookversion_store_version");
				db.execSQL("DROP TABLE IF EXISTS tg_bookshelf_info ");
				onCreate(db);
			}
		}
	}

	/**
	 * Replaces the whole filter table with the given list; the delete and the inserts commit
	 * together, so an empty list leaves the table empty.
	 */
	public void refreshCourseFilter(List<CourseFilter> filters) {
		SQLiteDatabase writableDatabase = mDatabaseHelper
				.getWritableDatabase();
		writableDatabase.beginTransaction();
		writableDatabase.delete("tg_course_filter", null, null);
		int size = filters.size();
		for (int i = 0; i < size; i++) {
			CourseFilter mCourseFilter = filters.get(i);
			// Each value becomes a string through "" +, so a null versionname is stored as the
			// text "null" and passes the not-null constraint, while the ids are bound as text and
			// converted by column affinity.
			writableDatabase
					.execSQL("insert into tg_course_filter(id,gradeid,subjectid,versionid,versionname)"
							+ "values(?,?,?,?,?)",
							new Object[] {
							"" + mCourseFilter.getId(),
							"" + mCourseFilter.getGradeid(),
							"" + mCourseFilter.getSubjectid(),
							"" + mCourseFilter.getVersionid(),
							"" + mCourseFilter.getVersionname() });
		}
		writableDatabase.setTransactionSuccessful();
		writableDatabase.endTransaction();
	}

	/**
	 * Upserts each book by bid: rows with the same bid are deleted and one fresh row inserted,
	 * while books missing from the list stay; for a list with bids 3 and 7, those two are
	 * rewritten and a stored book 5 remains.
	 */
	public void refreshBooks(BookBean bean) {
		SQLiteDatabase writableDatabase = mDatabaseHelper
				.getWritableDatabase();
		writableDatabase.beginTransaction();
		Book mBook;
		int size = bean.getData().getBooklist().size();
		for (int i = 0; i < size; i++) {
			mBook = bean.getData().getBooklist()
					.get(i);
			writableDatabase.delete("tg_books",
					"bid = ?", new String[] { "" + mBook.getBid() });
			writableDatabase
					.execSQL("insert into tg_books"
							+ "(bid,name,gradeid,subjectid,versionid,keyword,pagetype,partnames,setid,isbn)"
							+ "values(?,?,?,?,?,?,?,?,?,?)",
							new Object[] { "" + mBook.getBid(),
							"" + mBook.getName(), "" + mBook.getGradeid(),
							"" + mBook.getSubjectid(),
							"" + mBook.getVersionid(),
							"" + mBook.getKeyword(), "" + mBook.getPagetype(),
							"" + mBook.getPartnames(),
							"" + mBook.getSetid(), "" + mBook.getIsbn() });
		}
		// Emptying the version table first leaves it holding exactly one row, this response's
		// bookstore version, which readLocalBooksVersion reads back.
		writableDatabase.delete("tg_books_version", null, null);
		writableDatabase.execSQL("insert into tg_books_version(booksversion)"
				+ "values(?)", new Object[] { "" + bean.getData().getBookstoreversion() });
		writableDatabase.setTransactionSuccessful();
		writableDatabase.endTransaction();
	}
	
	/**
	 * Uses the same per-key replace as refreshBooks, keyed on the text id column, followed by
	 * rewriting the single store-version row.
	 */
	public void refreshBookversionstores(List < Bookversion >  bookversions,int bookversionstoreversion){//写进bookversionstores和bookversionstoreversion
		SQLiteDatabase writableDatabase = mDatabaseHelper
				.getWritableDatabase();
		writableDatabase.beginTransaction();
		int size = bookversions.size();
		for (int i = 0; i < size; i++) {
			Bookversion mBookversion = bookversions.get(i);
			writableDatabase.delete("tg_bookversion_store",
					"id = ?", new String[] { "" + mBookversion.getId() });
			writableDatabase
					.execSQL("insert into tg_bookversion_store"
							+ "(id,name,gradeid,subjectid,type)"
							+ "values(?,?,?,?,?)",
							new Object[] { "" + mBookversion.getId(),
							"" + mBookversion.getName(), "" + mBookversion.getGradeid(),
							"" + mBookversion.getSubjectid(),
							"" + mBookversion.getType() });
		}
		writableDatabase.delete("tg_bookversion_store_version", null, null);
		// Unlike the other inserts, the version is spliced into the SQL as a quoted literal; the
		// integer column turns '12' back into 12.
		writableDatabase.execSQL("insert into tg_bookversion_store_version(version)"
				+ "values('" + bookversionstoreversion + "')");
		writableDatabase.setTransactionSuccessful();
		writableDatabase.endTransaction();
	}

	/**
	 * Reads the installed package's versionCode and returns 0 when the package lookup fails.
	 */
	private int getVersionCode() {
		int versionCode = 0;
		try {
			versionCode = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * Replaces every share entry with the given list in one transaction; code is the primary key,
	 * so two entries with the same code make the second insert throw.
	 */
	public void writeShareMsgIntoDB(List<ShareInfo> shareInfos) {
		SQLiteDatabase sqlite = mDatabaseHelper.getWritableDatabase();
		sqlite.beginTransaction();
		sqlite.delete("tg_share_info", null, null);
		int size = shareInfos.size();
		ShareInfo shareInfo;
		for(int i = 0; i < size; i++){
			shareInfo = shareInfos.get(i);
			sqlite.execSQL("insert into tg_share_info(code,content)values(?,?)",
					new Object[] { "" + shareInfo.getCode(), "" + shareInfo.getContent() });
		}
		sqlite.setTransactionSuccessful();
		sqlite.endTransaction();
		// Closes the helper's shared database handle; the helper's next getWritableDatabase or
		// getReadableDatabase call opens it again.
		sqlite.close();
	}

	/**
	 * Returns the highest stored booksversion, or 0 when the table is empty or the query throws an
	 * SQLiteException.
	 */
	public int readLocalBooksVersion() {
		int version = 0;
		SQLiteDatabase db = null;
		try {
			db = mDatabaseHelper.getReadableDatabase();
		} catch (SQLiteFullException e1) {
		}

		try {
			String table = "tg_books_version";
			String[] columns = { "id", "booksversion" };
			String selection = null;
			String[] selectionArgs = null;
			String groupBy = null;
			String having = null;
			String orderBy = "booksversion desc";
			String limit = "1";
			Cursor c = db.query(table, columns, selection, selectionArgs,
					groupBy, having, orderBy, limit);
			// With limit 1 the loop runs at most once, reading column 1, which is booksversion; an
			// empty cursor has getCount 0, so version keeps its default 0.
			c.moveToFirst();
			for (int i = 0; i < c.getCount(); i++) {
				version = c.getInt(1);
				c.moveToNext();
			}

			c.close();
		} catch (SQLiteException e) {
		}
		return version;
	}

}
