/*
 * Wraps android.util.Log for debug and error output and also appends each entry to a log file on
 * external storage. Each file line is the level, Date.toString(), the tag and the message,
 * separated by four spaces. Errors go to both the general log and a separate error log. A
 * file-writing failure is caught and printed, and the logcat call still runs, so its return value
 * is returned either way.
 */
package com.ralvitix.app.framework;

import android.os.Environment;
import android.util.Log;

import com.android.volley.VolleyError;
import com.ralvitix.app.util.FileUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

/**
 * @description 日志工具类
 */

public class TiguLog {
	/**
	 * Stays null until the first write() calls initFile(), and becomes null again there if the
	 * directory or file cannot be created.
	 */
	static File file = null;
	/**
	 * Set only inside initFile(), together with file, so it is filled the first time write() runs.
	 */
	static File errorfile=null;

	public static int d(String tag, String msg) {
		try {
			write("D", tag, msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return android.util.Log.d(tag, msg);
	}

	public static int e(String tag, String msg) {
		try {
			write("E", tag, msg);
			// Runs after write() because write() is what triggers initFile(), and that call also
			// sets errorfile.
			errorWrite("E", tag, msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return android.util.Log.e(tag, msg);
	}
	
	public static int e(String tag, VolleyError error) {
		try {
			// The stack trace goes straight to the error log, and then the message line goes
			// through e(tag, msg), which writes to both files.
			PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(errorfile, true)));
			error.printStackTrace(out);
			out.flush();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return  e(tag,"" + error.toString());
	}

	private static void write(String type, String tag, String msg) throws Exception {
		if (file == null) {
			initFile();
		}
		PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(file, true)));
		Date date = new Date();
		out.println(type+"    "+date.toString() + "    " + tag + "    " + msg);
		out.flush();
		out.close();
	}
	
	private static void errorWrite(String type, String tag, String msg) throws Exception {
		PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(errorfile, true)));
		Date date = new Date();
		out.println(type+"    "+date.toString() + "    " + tag + "    " + msg);
		out.flush();
		out.close();
	}

	private static void initFile() {
		file = initFile("Tigu.log");
		errorfile = initFile("TiguErr.log");
	}
	
	/**
	 * Returns null if the directory cannot be made or the file cannot be created. An existing file
	 * is reused, so entries keep appending across runs.
	 */
	private static File initFile(String fileName) {
		File f=null;
		String dir = getStrogeDir();
		if (!FileUtils.makeDirs(dir)) {
			return f;
		}
		f = new File(dir + fileName);
		if (!f.exists()) {
			try {
				f.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				f=null;
			}
		} 
		return f;
	}

	protected static String getStrogeDir() {
		// The trailing slash lets initFile() build the full path by plain concatenation with the
		// file name.
		return Environment.getExternalStorageDirectory() + "/uFile/";
	}
}
