/*
 * Maps a typed page number onto a book part's list of pages that have exercises, returning the
 * page to open or 0 when nothing should open. The list is read as ascending: its first and last
 * entries are taken as the bounds. An exact match is returned as is. Otherwise a forward search
 * returns the next larger listed page and a backward search the next smaller one. Every rejection
 * and redirect is explained with a toast.
 */
package com.ralvitix.app.book.activity;

import android.content.Context;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CheckBookPageUtill {

	/**
	 * @param mContexts
	 * @param bookAllpage
	 *            书籍的所有页码
	 * @param enterStrsNumber
	 *            输入的页码
	 * @param isAdd
	 *            后退和前进
	 */
	public static int checkBookPage(Context mContexts, String[] bookAllpage,
			String enterStrsNumber, boolean isAdd) {

		// A null or empty list returns 0, so callers open nothing while the page list is still
		// unloaded.
		if (bookAllpage == null) {
			return 0;
		}

		if (bookAllpage.length == 0) {
			return 0;
		}

		int bookPage;
		Pattern p = Pattern.compile("[0-9]*");// 正则表达式
		Matcher m = p.matcher(enterStrsNumber);
		if (m.matches()) {
			int enterNum = Integer.valueOf(enterStrsNumber);

			int length = bookAllpage.length;
			int theLastPage = Integer.valueOf(bookAllpage[bookAllpage.length - 1]);
			int theFirstPage = Integer.valueOf(bookAllpage[0]);
			// These boundary toasts are extra and do not stop the search below.
			if(enterNum == theLastPage) 
				Toast.makeText(mContexts, "已经到了书的末尾", Toast.LENGTH_LONG).show();
			if(enterNum == theFirstPage) 
				Toast.makeText(mContexts, "已经到了书的首页", Toast.LENGTH_LONG).show();
			
			// Zero, or anything past the last listed page, is rejected; input below the first page
			// still passes, and a forward search lands on the first page.
			if (enterNum > 0 && enterNum <= theLastPage) {
				if (isAdd) {// 前进
					// Example with pages {3, 5, 8}: input 4 returns 5 going forward and 3 going
					// back; input 5 returns 5 either way.
					for (int i = 0; i < length; i++) {
						bookPage = Integer.valueOf(bookAllpage[i]);
						if (enterNum == bookPage) {
							return enterNum;
						} else if (enterNum < bookPage) {
							Toast.makeText(mContexts, "您选的当前页面没有配视频讲解的习题，我们将为您自动跳入下一个页面",
									Toast.LENGTH_LONG).show();
							return bookPage;
						}
					}
				} else {// 后退
					for (int i = length - 1; i >= 0; i--) {
						bookPage = Integer.valueOf(bookAllpage[i]);
						if (enterNum == bookPage) {
							return enterNum;
						} else if (enterNum > bookPage) {
							Toast.makeText(mContexts, "您选的当前页面没有配视频讲解的习题，我们将为您自动跳入上一个页面",
									Toast.LENGTH_LONG).show();
							return bookPage;
						}
					}
				}
			} else{
				Toast.makeText(mContexts, "没有当前页", Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(mContexts, "请输入数字", Toast.LENGTH_LONG).show();
		}
		return 0;
	}
}
