/*
 * Runs read-only queries on the local tg_course_filter table through the database helper that
 * DatabaseManager provides. Three of the methods return distinct grade or subject ids, sorted in
 * ascending order and wrapped as Grade or Subject. The fourth returns every row for one grade and
 * subject pair as CourseFilter objects. Each method opens a readable database, walks the cursor,
 * closes it and returns a new list, which is empty when no rows match. Together they feed the
 * grade, subject and version choices in the course filter dialog.
 */
package com.ralvitix.app.course.util;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralvitix.app.bean3.Grade;
import com.ralvitix.app.bean3.Subject;
import com.ralvitix.app.course.bean.CourseFilter;
import com.ralvitix.app.database.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

public class CourseDBUtil {

	@SuppressWarnings("unused")
	private static final String	TAG	= "CourseDBUtil";

	/**
	 * <ul>
	 * <li>查询 gradeid 时加 distinct.
	 * </ul>
	 */
	public static List<Grade> getGrades(Application application) {
		List<Grade> grades = new ArrayList<Grade>();
		DatabaseManager mDatabaseManager = DatabaseManager.getInstance(application);
		DatabaseManager.DatabaseHelper helper = mDatabaseManager.getDatabaseHelperInstance();
		SQLiteDatabase db = helper.getReadableDatabase();
		String table_name = "tg_course_filter";
		String orderBy = "gradeid";
		String[] columns = new String[] { "gradeid" };
		// The leading true makes the query DISTINCT, so each grade appears once even when it has
		// several subject or version rows; rows with grades 3, 3 and 1 give [1, 3].
		Cursor c = db.query(true, table_name, columns, null, null, null, null, orderBy, null);
		while (c.moveToNext()) {
			grades.add(new Grade(c.getInt(0)));
		}
		// The cursor is closed before the list is returned.
		c.close();
		return grades;
	}

	/**
	 * <ul>
	 * <li>查询 subjectid 时加 distinct.
	 * </ul>
	 */
	public static List<Subject> getSubjects(Application application) {
		List<Subject> subjects = new ArrayList<Subject>();
		DatabaseManager mDatabaseManager = DatabaseManager.getInstance(application);
		DatabaseManager.DatabaseHelper helper = mDatabaseManager.getDatabaseHelperInstance();
		SQLiteDatabase db = helper.getReadableDatabase();
		String table_name = "tg_course_filter";
		String orderBy = "subjectid";
		String[] columns = new String[] { "subjectid" };
		// Same distinct pattern over subjectid across all grades, so every subject in the table is
		// returned whatever its grade.
		Cursor c = db.query(true, table_name, columns, null, null, null, null, orderBy, null);
		while (c.moveToNext()) {
			subjects.add(new Subject(c.getInt(0)));
		}
		c.close();
		return subjects;
	}

	/**
	 * <ul>
	 * <li>查询 subjectid 时加 distinct.
	 * </ul>
	 */
	public static List<Subject> getSubjects(Application application, int gradeid) {
		List<Subject> subjects = new ArrayList<Subject>();
		DatabaseManager mDatabaseManager = DatabaseManager.getInstance(application);
		DatabaseManager.DatabaseHelper helper = mDatabaseManager.getDatabaseHelperInstance();
		SQLiteDatabase db = helper.getReadableDatabase();
		String table_name = "tg_course_filter";
		String orderBy = "subjectid";
		String[] columns = new String[] { "subjectid" };
		String selection = "gradeid = ?";
		// The grade is bound as text to the ? placeholder, not written into the SQL string.
		String[] selectionArgs = new String[] { gradeid + "" };
		Cursor c = db.query(true, table_name, columns, selection, selectionArgs, null, null, orderBy, null);
		while (c.moveToNext()) {
			subjects.add(new Subject(c.getInt(0)));
		}
		c.close();
		return subjects;
	}

	/**
	 * Returns the version rows for one grade and subject, ordered by versionid, with no DISTINCT,
	 * so each matching table row becomes one CourseFilter.
	 */
	public static List<CourseFilter> getCourseFilters(Application application, int gradeid, int subjectid) {
		List<CourseFilter> courseFilters = new ArrayList<CourseFilter>();
		DatabaseManager mDatabaseManager = DatabaseManager.getInstance(application);
		DatabaseManager.DatabaseHelper helper = mDatabaseManager.getDatabaseHelperInstance();
		SQLiteDatabase db = helper.getReadableDatabase();
		String[] columns = new String[] { "gradeid", "subjectid", "versionid", "versionname" };
		String selection = "gradeid = ? and subjectid = ? ";
		String[] selectionArgs = new String[] { gradeid + "", subjectid + "" };
		String orderBy = "gradeid,subjectid,versionid";
		Cursor cursor = db.query("tg_course_filter", columns, selection, selectionArgs, null, null, orderBy);
		while (cursor.moveToNext()) {
			// The cursor is passed while it sits on the current row; its columns are in the order
			// gradeid, subjectid, versionid, versionname.
			courseFilters.add(new CourseFilter(cursor));
		}
		cursor.close();
		return courseFilters;
	}
}
