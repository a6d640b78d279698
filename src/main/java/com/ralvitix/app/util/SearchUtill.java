/*
 * Splits a search string into keywords on runs of whitespace.
 */
package com.ralvitix.app.util;

import android.content.Context;

/**
 * 搜索词处理
 */
public class SearchUtill {

	// 按空格（含全角空格）把输入拆成多个关键词
	public static String[] searchTextSpliteSpan(Context context, String keywords) {
		// Full-width spaces become ASCII spaces first; blank input yields one empty-string
		// keyword.
		return keywords.replace('\u3000', ' ').trim().split("\\s+");
	}
}
