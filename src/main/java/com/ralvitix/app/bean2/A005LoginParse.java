/*
 * Wraps the same twelve values as A004RegisterParse's payload, declared in another order, in a
 * static nested serializable class reached through the outer bean's data field. The data field
 * starts null. Every accessor on both levels only reads or writes its own field, without checks.
 */
package com.ralvitix.app.bean2;

import com.ralvitix.app.base.BaseParseBean;

import java.io.Serializable;

public class A005LoginParse extends BaseParseBean{
	
	

	private static final long serialVersionUID = -222996684475706933L;
	
	/**
	 * Explicitly null, so getData returns null until setData has stored a payload.
	 */
	private A005LoginParseData data = null;

	public A005LoginParseData getData() {
		return data;
	}

	public void setData(A005LoginParseData data) {
		this.data = data;
	}
	
	/**
	 * Because it is static nested, an instance needs no enclosing A005LoginParse. Its fixed
	 * serialVersionUID keeps Java from computing one from the class shape.
	 */
	public static class A005LoginParseData implements Serializable{

		private static final long serialVersionUID = -4340871605960447439L;
		/**
		 * Numeric fields default to 0 and string fields to null, so values that were never set
		 * read back as 0 or null rather than failing.
		 */
		private int type;
		private String mdpwd;
		private int searchdays;
		private int booksversion;
		private int otherpaystatusios;
		private int reddiamondsdays;
		private String usrid;
		private int mobilenobind;
		private int searchtimes;
		private String usrname;
		private String logo;
		private String mobileno;
		
		public int getType() {
			return type;
		}
		public void setType(int type) {
			this.type = type;
		}
		public String getMdpwd() {
			return mdpwd;
		}
		public void setMdpwd(String mdpwd) {
			this.mdpwd = mdpwd;
		}
		public int getSearchdays() {
			return searchdays;
		}
		public void setSearchdays(int searchdays) {
			this.searchdays = searchdays;
		}
		public int getBooksversion() {
			return booksversion;
		}
		public void setBooksversion(int booksversion) {
			this.booksversion = booksversion;
		}
		public int getOtherpaystatusios() {
			return otherpaystatusios;
		}
		public void setOtherpaystatusios(int otherpaystatusios) {
			this.otherpaystatusios = otherpaystatusios;
		}
		public int getReddiamondsdays() {
			return reddiamondsdays;
		}
		public void setReddiamondsdays(int reddiamondsdays) {
			this.reddiamondsdays = reddiamondsdays;
		}
		public String getUsrid() {
			return usrid;
		}
		public void setUsrid(String usrid) {
			this.usrid = usrid;
		}
		public int getMobilenobind() {
			return mobilenobind;
		}
		public void setMobilenobind(int mobilenobind) {
			this.mobilenobind = mobilenobind;
		}
		public int getSearchtimes() {
			return searchtimes;
		}
		public void setSearchtimes(int searchtimes) {
			this.searchtimes = searchtimes;
		}
		public String getUsrname() {
			return usrname;
		}
		public void setUsrname(String usrname) {
			this.usrname = usrname;
		}
		public String getLogo() {
			return logo;
		}
		public void setLogo(String logo) {
			this.logo = logo;
		}
		public String getMobileno() {
			return mobileno;
		}
		public void setMobileno(String mobileno) {
			this.mobileno = mobileno;
		}
		
		
		
		
	}

}
