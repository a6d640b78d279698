/*
 * Reads and writes the book tables of the local SQLite database. It looks up grades, subjects and
 * editions in tg_bookversion_store, books in tg_books, shelf entries in tg_bookshelf_info and
 * share text in tg_share_info. Each method gets its database from the helper of the
 * DatabaseManager instance. It then runs one query, or one delete-and-insert transaction, and maps
 * the rows into bean objects or plain values. saveShelfBooks replaces the whole shelf table with a
 * list from the server, and the shelf readers filter those rows by user and by onbookshelf. Most
 * single-row lookups fall back to a fixed default when nothing matches, except getBookPartNames,
 * which returns null.
 */
package com.ralvitix.app.book.util;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ralvitix.app.bean3.Bookversion;
import com.ralvitix.app.bean3.Grade;
import com.ralvitix.app.bean3.Subject;
import com.ralvitix.app.book.bean.BookShelfInfo;
import com.ralvitix.app.book.bean.BookShelfListBean;
import com.ralvitix.app.book.bean.BookStoreItem;
import com.ralvitix.app.book.bean.MyBookListBean;
import com.ralvitix.app.database.DatabaseManager;
import com.ralvitix.app.util.DicUtil;

import java.util.ArrayList;
import java.util.List;

public class BookDBUtil {
    /**
     * Log tag used only by the error log in saveShelfBooks; the other log calls use their own tag.
     */
    private static final String TAG = "BookDBUtil";

    // 所有年级（排除 gradeid 为 10 的记录）
    public static List<Grade> getGrades(Application context) {
        List<Grade> grades = new ArrayList<>();
        DatabaseManager mDatabaseManager = DatabaseManager.getInstance(context);
        DatabaseManager.DatabaseHelper helper = mDatabaseManager.getDatabaseHelperInstance();
        SQLiteDatabase db = helper.getReadableDatabase();
        String orderBy = "gradeid";
        // The leading true makes this a DISTINCT query, so each gradeid comes back once, in
        // ascending order. It has no selection, so every row of the store table counts. Column 0
        // is the only projected column.
        Cursor cursor = db.query(true, "tg_bookversion_store", new String[]{"gradeid"}, null, null, null, null, orderBy, null);
        while (cursor.moveToNext()) {
            if (cursor.getInt(0) != 10) {
                grades.add(new Grade(cursor.getInt(0)));
            }
        }
        cursor.close();


        return grades;
    }

    /**
     * Unlike the gradeid overload below, this applies no grade filter, so it returns the distinct
     * subjectids of every grade, grade 10 included.
     */
    public static List<Subject> getSubjects(Application context) {
        List<Subject> subjects = new ArrayList<>();
        DatabaseManager mDatabaseManager = DatabaseManager.getInstance(context);
        DatabaseManager.DatabaseHelper helper = mDatabaseManager.getDatabaseHelperInstance();
        SQLiteDatabase db = helper.getReadableDatabase();
        String orderBy = "subjectid";
        // This is also a DISTINCT, ascending query on the one projected column, so duplicate
        // subjectids across grades collapse to a single Subject.
        Cursor cursor = db.query(true, "tg_bookversion_store", new String[]{"subjectid"}, null, null, null, null, orderBy, null);
        while (cursor.moveToNext()) {
            subjects.add(new Subject(cursor.getInt(0)));
        }
        return subjects;
    }

    public static List<Subject> getSubjects(Application context, int gradeid) {
        List<Subject> subjects = new ArrayList<>();
        DatabaseManager mDatabaseManager = DatabaseManager.getInstance(context);
        DatabaseManager.DatabaseHelper helper = mDatabaseManager.getDatabaseHelperInstance();
        SQLiteDatabase db = helper.getReadableDatabase();
        String orderBy = "subjectid";
        // Selection arguments must be strings, so the grade is appended to an empty string; for
        // example, 7 is bound as "7".
        Cursor cursor = db.query(true, "tg_bookversion_store", new String[]{"subjectid"}, "gradeid = ?", new String[]{gradeid + ""}, null, null, orderBy, null);
        while (cursor.moveToNext()) {
            subjects.add(new Subject(cursor.getInt(0)));
        }
        return subjects;
    }

    public static List<Bookversion> getBookversions(Application context, int gradeid, int subjectid) {
        List<Bookversion> bookversions = new ArrayList<Bookversion>();
        DatabaseManager mDatabaseManager = DatabaseManager.getInstance(context);
        DatabaseManager.DatabaseHelper helper = mDatabaseManager.getDatabaseHelperInstance();
        SQLiteDatabase db = helper.getReadableDatabase();
        String orderBy = "id";
        // This query is not distinct. Only rows whose type is "1" become editions, in id order.
        // The cursor is passed to the Bookversion constructor while it is on the current row, so
        // changing this projection changes what that constructor reads.
        Cursor cursor = db.query("tg_bookversion_store", new String[]{"id", "gradeid", "subjectid", "name"}, "gradeid = ? and subjectid = ? and type = ? ", new String[]{gradeid + "", subjectid + "", "1"}, null, null, orderBy);
        while (cursor.moveToNext()) {
            bookversions.add(new Bookversion(cursor));
        }
        cursor.close();
        return bookversions;
    }

    public static List<BookShelfInfo> getBookList(Application context, String usrid) {
        List<BookShelfInfo> list = new ArrayList<>();
        DatabaseManager mDatabaseManager = DatabaseManager.getInstance(context);
        DatabaseManager.DatabaseHelper helper = mDatabaseManager.getDatabaseHelperInstance();
        SQLiteDatabase db = helper.getReadableDatabase();

        // Keeps only this user's rows with onbookshelf = 1 and sorts them by gradeid, then
        // subjectid. Because of the string concatenation, a null usrid is bound as the text
        // "null".
        Cursor cursor = db.query("tg_bookshelf_info", new String[]{"id", "usrid", "bid", "gradeid", "subjectid", "pagenos", "onbookshelf"}, "usrid=? and onbookshelf = 1   ", new String[]{usrid + ""}, null, null, "gradeid,subjectid");
        while (cursor.moveToNext()) {
            // The constructor arguments follow the projection order: id, usrid and pagenos are
            // read as strings, and bid, gradeid, subjectid and onbookshelf are read as ints.
            BookShelfInfo item = new BookShelfInfo(cursor.getString(0), cursor.getString(1), cursor.getInt(2), cursor.getInt(3), cursor.getInt(4), cursor.getString(5), cursor.getInt(6));
            list.add(item);
        }
        cursor.close();
        db.close();
        return list;
    }

    //获取书架按学期，学科排列的list
    public static List<BookShelfListBean> getShelfList(Context context, String usrid) {
        // Builds one group per grade-and-subject title, and each group holds the shelf rows that
        // share that title. Groups appear in the order in which their first row arrives, which the
        // gradeid,subjectid sort turns into grade-then-subject order.
        List<BookShelfListBean> list = new ArrayList<>();
        DatabaseManager mDatabaseManager = DatabaseManager.getInstance((Application) context);
        DatabaseManager.DatabaseHelper helper = mDatabaseManager.getDatabaseHelperInstance();
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query("tg_bookshelf_info", new String[]{"id", "usrid", "bid", "gradeid", "subjectid", "pagenos", "onbookshelf"}, "usrid=? and onbookshelf = 1   ", new String[]{usrid + ""}, null, null, "gradeid,subjectid");
        while (cursor.moveToNext()) {
            BookShelfInfo item = new BookShelfInfo(cursor.getString(0), cursor.getString(1), cursor.getInt(2), cursor.getInt(3), cursor.getInt(4), cursor.getString(5), cursor.getInt(6));
            // The value -1 marks that no group with this title exists yet.
            int listIndex = -1;
            // The title is the grade name followed by the subject name. Two books share a group
            // exactly when these concatenated names are equal. For example, rows with grade and
            // subject (7,1), (7,1) and (7,2) give two groups, holding two books and one book.
            String tempclass = DicUtil.getGradeName(item.getGradeid()) + DicUtil.getSubjectName(item.getSubjectid());
            // This is a linear search over the groups built so far. Its cost grows with the number
            // of rows times the number of groups.
            for (int j = 0; j < list.size(); j++) {
                if (list.get(j).getShelfTitle().equals(tempclass)) {
                    listIndex = j;
                    break;
                }
            }
            // The row goes into the existing group's list, and that same list is stored back on
            // the group.
            if (listIndex >= 0) {
                List<BookShelfInfo> bList = new ArrayList<>();
                bList = list.get(listIndex).getBookList();
                bList.add(item);
                list.get(listIndex).setBookList(bList);
            } else {
                // This is the first row with this title, so a new group starts with a one-element
                // list.
                BookShelfListBean it2 = new BookShelfListBean();
                List<BookShelfInfo> bList = new ArrayList<>();
                it2.setShelfTitle(tempclass);
                bList.add(item);
                it2.setBookList(bList);
                list.add(it2);

            }
        }
        cursor.close();
        db.close();
        return list;
    }

    /**
     * 保存服务器上当前身份的书架书籍列表
     */
    public static void saveShelfBooks(Context context, MyBookListBean bean) {
        try {
            DatabaseManager mDatabaseManager = DatabaseManager.getInstance((Application) context);
            DatabaseManager.DatabaseHelper helper = mDatabaseManager.getDatabaseHelperInstance();
            SQLiteDatabase db = helper.getWritableDatabase();
            // Everything up to setTransactionSuccessful is one unit. If any delete or insert
            // throws, endTransaction rolls back and the previous shelf rows are kept.
            db.beginTransaction();
            try {
            // A null where clause removes every row in the table, for all users, not just the
            // owner of the incoming list.
            db.delete("tg_bookshelf_info", null, null);

            // Each server entry becomes one row, and every field is bound as its String.valueOf
            // form, so a numeric field of 3 is stored from the text "3". An empty list leaves the
            // table empty once the transaction commits.
            for (int i = 0; i < bean.getData().getList().size(); i++) {
                db.execSQL("insert into tg_bookshelf_info(id,usrid,bid,gradeid,subjectid,pagenos,onbookshelf)values(?,?,?,?,?,?,?)", new Object[]{
                        String.valueOf(bean.getData().getList().get(i).getId()),
                        String.valueOf(bean.getData().getList().get(i).getUsrid()),
                        String.valueOf(bean.getData().getList().get(i).getBid()),
                        String.valueOf(bean.getData().getList().get(i).getGradeid()),
                        String.valueOf(bean.getData().getList().get(i).getSubjectid()),
                        String.valueOf(bean.getData().getList().get(i).getPagenos()),
                        String.valueOf(bean.getData().getList().get(i).getOnbookshelf())});
            }
            // Without this call, endTransaction discards the delete and the inserts.
            db.setTransactionSuccessful();
            } finally {
            // This runs even when an insert or a null field in the bean throws, so the transaction
            // is always ended and the database closed before the outer catch sees the error.
            db.endTransaction();
            db.close();
            }
        } catch (Exception e) {
            // The failure is only logged and the method returns normally, so callers cannot tell
            // whether the shelf was replaced.
            Log.e(TAG, "saveShelfBooks failed", e);
        }

    }

    public static String getBookPartNames(Application context, int bid) {
        // Stays null when no tg_books row has this bid. If several rows match, only the first
        // one's partnames is returned.
        String PartNames = null;
        DatabaseManager mDatabaseManager = DatabaseManager.getInstance(context);
        DatabaseManager.DatabaseHelper helper = mDatabaseManager.getDatabaseHelperInstance();
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query("tg_books", new String[]{"partnames"}, "bid=? ", new String[]{bid + ""}, null, null, null);
        if (cursor.moveToNext()) {
            PartNames = cursor.getString(0);
        }
        cursor.close();
        db.close();
        return PartNames;
    }

    public static BookShelfInfo getBookShelfInfo(Application context, int bid) {
        BookShelfInfo info;
        DatabaseManager mDatabaseManager = DatabaseManager.getInstance(context);
        DatabaseManager.DatabaseHelper helper = mDatabaseManager.getDatabaseHelperInstance();
        SQLiteDatabase db = helper.getReadableDatabase();
        // The lookup is by bid alone, with no user or onbookshelf filter, so the first matching
        // row of any user is used.
        Cursor cursor = db.query("tg_bookshelf_info", new String[]{"id", "usrid", "bid", "gradeid", "subjectid", "pagenos", "onbookshelf"}, " bid=? ", new String[]{bid + ""}, null, null, null);
        if (cursor.moveToNext()) {
            info = new BookShelfInfo(cursor.getString(0), cursor.getString(1), cursor.getInt(2), cursor.getInt(3), cursor.getInt(4), cursor.getString(5), cursor.getInt(6));
        } else {
            // When no row exists, the result is a placeholder carrying the requested bid, "0" for
            // the id, usrid and pagenos strings, and 0 for the other ints, onbookshelf included.
            info = new BookShelfInfo("0", "0", bid, 0, 0, "0", 0);
        }
        cursor.close();
        db.close();
        return info;
    }

    //提供多种条件属性查询接口
    public static List<BookStoreItem> queryData(Application context, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        List<BookStoreItem> bookStoreList = new ArrayList<BookStoreItem>();
        BookStoreItem bean;
        DatabaseManager mDatabaseManager = DatabaseManager.getInstance(context);
        DatabaseManager.DatabaseHelper helper = mDatabaseManager.getDatabaseHelperInstance();
        SQLiteDatabase db = helper.getReadableDatabase();
        // Six columns are fetched, but only bid (column 0) and name (column 1) are copied into
        // each item.
        Cursor cursor = db.query("tg_books", new String[]{"bid", "name", "gradeid", "subjectid", "versionid", "pagetype"}, selection, selectionArgs, groupBy, having, orderBy, limit);
        while (cursor.moveToNext()) {
            bean = new BookStoreItem();
            bean.setName(cursor.getString(1));
            bean.setBid(cursor.getInt(0));
            bookStoreList.add(bean);
        }
        cursor.close();
        db.close();
        // Logs the result size under the devtrace tag on every call.
        Log.d("devtrace", " queryData bookList size= " + bookStoreList.size());
        return bookStoreList;
    }

    public static List<BookStoreItem> queryBook(Application context, String isbn) {
        List<BookStoreItem> bookStoreList = new ArrayList<BookStoreItem>();
        BookStoreItem bean;
        DatabaseManager mDatabaseManager = DatabaseManager.getInstance(context);
        DatabaseManager.DatabaseHelper helper = mDatabaseManager.getDatabaseHelperInstance();
        SQLiteDatabase db = helper.getReadableDatabase();
        // Exact match on isbn, bound as an argument. Every book with that isbn is returned, each
        // with only its bid and name set.
        Cursor cursor = db.query("tg_books", new String[]{"bid", "name", "gradeid", "subjectid", "versionid", "pagetype"}, "  isbn = ?  ", new String[]{isbn}, null, null, null);
        while (cursor.moveToNext()) {
            bean = new BookStoreItem();
            bean.setName(cursor.getString(1));
            bean.setBid(cursor.getInt(0));
            bookStoreList.add(bean);
        }
        cursor.close();
        db.close();
        return bookStoreList;
    }

    public static List<BookStoreItem> queryBook(Application context, Bookversion bookversion) {
        List<BookStoreItem> bookStoreList = new ArrayList<BookStoreItem>();
        BookStoreItem bean;
        DatabaseManager mDatabaseManager = DatabaseManager.getInstance(context);
        DatabaseManager.DatabaseHelper helper = mDatabaseManager.getDatabaseHelperInstance();
        SQLiteDatabase db = helper.getReadableDatabase();
        // The edition id is split on underscores, and the parts fill the grade, subject and
        // version placeholders in that order. For example, "7_1_3" matches gradeid 7, subjectid 1
        // and versionid 3, so the id must split into exactly three parts.
        String[] gsv = bookversion.getId().split("_");
        Cursor cursor = db.query("tg_books", new String[]{"bid", "name", "gradeid", "subjectid", "versionid", "pagetype"}, "  gradeid = ? and  subjectid = ? and versionid = ?  ", gsv, null, null, null);
        while (cursor.moveToNext()) {
            bean = new BookStoreItem();
            bean.setName(cursor.getString(1));
            bean.setBid(cursor.getInt(0));
            bookStoreList.add(bean);
        }
        cursor.close();
        db.close();
        return bookStoreList;
    }

    /**
     * Runs the same grade, subject and version query as the edition overload, but takes the three
     * numbers directly. It logs each argument and the result size under the devtrace tag.
     */
    private static List<BookStoreItem> queryBook(Application context, int gId, int subId, int verId) throws Exception {
        Log.d("devtrace", "queryBook start");
        Log.d("devtrace", "gid=" + gId);
        Log.d("devtrace", "subId=" + subId);
        Log.d("devtrace", "verId=" + verId);
        List<BookStoreItem> bookStoreList = new ArrayList<BookStoreItem>();
        BookStoreItem bean;
        DatabaseManager mDatabaseManager = DatabaseManager.getInstance(context);
        DatabaseManager.DatabaseHelper helper = mDatabaseManager.getDatabaseHelperInstance();
        SQLiteDatabase db = helper.getReadableDatabase();

        Cursor cursor = db.query("tg_books", new String[]{"bid", "name", "gradeid", "subjectid", "versionid", "pagetype"}, "  gradeid = ? and  subjectid = ? and versionid = ?  ", new String[]{gId + "", subId + "", verId + ""}, null, null, null);
        while (cursor.moveToNext()) {
            bean = new BookStoreItem();
            bean.setName(cursor.getString(1));
            bean.setBid(cursor.getInt(0));
            bookStoreList.add(bean);
        }
        cursor.close();
        db.close();
        Log.d("devtrace", " queryBook bookList size= " + bookStoreList.size());
        return bookStoreList;
    }

    public static boolean isBookInShelf(Application context, int bid) {
        boolean flag = false;

        DatabaseManager mDatabaseManager = DatabaseManager.getInstance(context);
        DatabaseManager.DatabaseHelper helper = mDatabaseManager.getDatabaseHelperInstance();
        SQLiteDatabase db = helper.getReadableDatabase();
        // Like getBookShelfInfo, this matches on bid without a user filter. The onbookshelf value
        // is bound as the argument given here rather than written into the SQL.
        Cursor cursor = db.query("tg_bookshelf_info", new String[]{"id", "usrid", "bid", "gradeid", "subjectid", "pagenos", "onbookshelf"}, " bid=? and onbookshelf = ?  ", new String[]{bid + "", " 1 "}, null, null, null);
        // A single matching row is enough to return true.
        if (cursor.moveToNext()) {
            flag = true;
        }
        cursor.close();
        db.close();
        return flag;
    }

    public static String getBookName(Application context, int bid) {

        // This default is kept when no tg_books row has the bid. For bid 42, it is the fixed
        // prefix followed by 42.
        String bookName = "未知书BID" + bid;
        DatabaseManager mDatabaseManager = DatabaseManager.getInstance(context);
        DatabaseManager.DatabaseHelper helper = mDatabaseManager.getDatabaseHelperInstance();
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query("tg_books", new String[]{"name"}, " bid=?    ", new String[]{bid + ""}, null, null, null);
        if (cursor.moveToNext()) {
            bookName = cursor.getString(0);
        }
        cursor.close();
        db.close();
        return bookName;
    }

    public static String getShareContent(Application context, String code) {
        // This default share text is returned when no tg_share_info row has the given code.
        String content = "我在小题大作找到了作业,你也来看吧";
        DatabaseManager mDatabaseManager = DatabaseManager.getInstance(context);
        DatabaseManager.DatabaseHelper helper = mDatabaseManager.getDatabaseHelperInstance();
        SQLiteDatabase db = helper.getReadableDatabase();
        // Only the first row's content is used if several rows share a code.
        Cursor cursor = db.query("tg_share_info", new String[]{"content"}, " code=?    ", new String[]{code}, null, null, null);
        if (cursor.moveToNext()) {
            content = cursor.getString(0);
        }
        cursor.close();
        db.close();
        return content;
    }
}
