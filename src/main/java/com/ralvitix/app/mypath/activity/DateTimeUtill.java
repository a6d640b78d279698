/*
 * Date helpers for yyyyMMdd strings: day of week, last day of a month, and last day of the
 * previous month. The last helper builds the first day of the previous month and passes it to
 * getLastDayOfMonth.
 */
package com.ralvitix.app.mypath.activity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimeUtill {
	public static int getDateOfweek(String string){
		Date date;
		int week = -1;
		
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");  
		Calendar cal = Calendar.getInstance();  
		try {
			date = f.parse(string);
			cal.setTime(date);  
			// Uses Calendar numbering, 1 for Sunday through 7 for Saturday; -1 is returned if
			// parsing fails.
			week = cal.get(Calendar.DAY_OF_WEEK);//获取是一周的第几天   
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return week;
	}
	
	/**
	 * 获取当前月的最后一天
	 * 
	 * @param string
	 * @return
	 */
	public static int getLastDayOfMonth(String string) {
		int day = -1;
		SimpleDateFormat format1 = new SimpleDateFormat("yyyyMMdd");
		Date date;
		Calendar calendar = Calendar.getInstance();
		try {
			date = format1.parse(string);
			calendar.setTime(date);
			calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1);
			// roll keeps the month fixed, so stepping back one day from the 1st wraps to that
			// month's last day; 20240215 gives 29.
			calendar.roll(Calendar.DATE, -1);
			Date date2 = calendar.getTime();
			day = date2.getDate();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return day;
	}
	/**
	 * 获取上一月的最后一天
	 * @param date
	 * @return
	 */
	public static int getLastDayPreOfMonth(String date) {
		// 输入为 yyyyMMdd：如 20240101 变为 "20231201"，得 31
		int month = Integer.valueOf(date.substring(4, 6));
		// Short or non-digit input throws here instead of returning -1, because ParseException is
		// caught only inside getLastDayOfMonth.
		int year = Integer.valueOf(date.substring(0, 4));
		if (month == 1) {
			month = 12;
			year -= 1;
		}else{
			month = month - 1;
		}
		// Months below 10 get a leading zero so the string stays yyyyMMdd; input 20240315 builds
		// 20240201 and gives 29.
		StringBuilder target = new StringBuilder(String.valueOf(year)).append(month < 10 ? "0" : "").append(month).append("01");
		return getLastDayOfMonth(target.toString());
	}
	
	
}
