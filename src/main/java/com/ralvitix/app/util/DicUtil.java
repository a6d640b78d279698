/*
 * Maps numeric grade and subject ids to Chinese display names, flags the one grade and subject
 * pair whose textbook version may be left unselected, and splits long version names onto two lines
 * for buttons.
 */
package com.ralvitix.app.util;

/**
 * 年级、学科、教材版本的字典
 */
public class DicUtil {

	// 未知的年级返回 null
	public static String getGradeName(int gradeid) {
		switch (gradeid) {
		case 6:
			return "六年级";
		case 7:
			return "七年级";
		case 8:
			return "八年级";
		case 9:
			return "九年级";
		case 10:
			return "中考";
		case 200:
			return "高中必修";
		case 300:
			return "高中选修";
		case 50:
			return "高考";
		}
		return null;
	}

	// 未知的学科返回 null
	public static String getSubjectName(int subjectid) {
		switch (subjectid) {
		case 1:
			return "数学";
		case 2:
			return "物理";
		case 3:
			return "化学";
		case 4:
			return "英语";
		case 5:
			return "语文";
		}
		return null;
	}

	/**
	 * 该年级的这门学科（下标 0 数学，1 物理，2 化学）可以不选版本：八年级还没有化学
	 */
	public static boolean isOptionalVersion(int gradeid, int subjectIndex) {
		return gradeid == 8 && subjectIndex == 2;
	}

	// 版本名超过4个字时分两行显示在按钮上
	public static String formatVersionName(String name) {
		if (name == null || name.length() <= 4) {
			return name;
		}
		// Rounds up, so the first line gets any extra character: a 5-character name splits 3 + 2,
		// and a 6-character name splits 3 + 3.
		int half = (name.length() + 1) / 2;
		return name.substring(0, half) + "\n" + name.substring(half);
	}
}
