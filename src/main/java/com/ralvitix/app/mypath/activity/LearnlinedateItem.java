/*
 * Holds one calendar cell: its shown day number, whether it belongs to the displayed month, and
 * its day within that month.
 */
package com.ralvitix.app.mypath.activity;

/**
 * 	日历中单个日期的数据
 *
 */
public class LearnlinedateItem {
	public String strDate; //日历中显示的日期
	public int dateKind; // 日期的类型：1为非本月日期，2为本月日期
	public String activityDay; //本月中的日期，非本月日期为空
}
