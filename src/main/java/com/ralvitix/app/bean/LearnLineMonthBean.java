/*
 * Holds one user's record for one month, with both day counts stored as strings, and builds a date
 * string for a given day of that month.
 */
package com.ralvitix.app.bean;

import java.io.Serializable;

/**
 * 功能简述:存放某月份的学习轨迹
 */
public class LearnLineMonthBean implements Serializable{
	private static final long serialVersionUID = 5973423015520640110L;
	private int id;//ID
	private String usrid;//用户编号
	private String yearmonth;//年月
	private String activedays;//使用天数
	private String reportdays;//举报天数
	// 拼成 yyyy-MM-dd 形式，日期不足两位时补0
	public String getYMD(String monthNum){
		// Assumes yearmonth is six characters in yyyyMM form. With yearmonth "201703" and monthNum
		// "5" this returns "2017-03-05". Only monthNum is padded; the month part is used as
		// stored.
		return yearmonth.substring(0, 4)+"-"+yearmonth.substring(4)+"-"+(monthNum.length()==1?"0":"")+monthNum;
	}
		
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getUsrid() {
		return usrid;
	}
	public void setUsrid(String usrid) {
		this.usrid = usrid;
	}
	public String getYearmonth() {
		return yearmonth;
	}
	public void setYearmonth(String yearmonth) {
		this.yearmonth = yearmonth;
	}
	public String getActivedays() {
		return activedays;
	}
	public void setActivedays(String activedays) {
		this.activedays = activedays;
	}
	public String getReportdays() {
		return reportdays;
	}
	public void setReportdays(String reportdays) {
		this.reportdays = reportdays;
	}
		 
	 
}
