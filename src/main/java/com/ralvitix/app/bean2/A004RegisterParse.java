/*
 * Groups twelve values, such as usrname, usrid and mobileno, in a static nested serializable
 * payload reached through the outer bean's data field. The field is null until setData stores a
 * payload. The getters and setters on both levels only read and write fields, with no checks or
 * conversion.
 */
package com.ralvitix.app.bean2;

import com.ralvitix.app.base.BaseParseBean;

import java.io.Serializable;

public class A004RegisterParse extends BaseParseBean {
	
	

	private static final long serialVersionUID = 2030805404055910324L;
	
	/**
	 * With no initializer, data is null by default, the same as the explicit null in
	 * A003RegisterParse, so callers of getData must handle null.
	 */
	private A004RegisterParseData data;
	
	public A004RegisterParseData getData() {
		return data;
	}
	public void setData(A004RegisterParseData data) {
		this.data = data;
	}

	/**
	 * Because it is static, a payload can be created and serialized without an outer instance. Its
	 * fixed serialVersionUID keeps Java from computing one from the class shape.
	 */
	public static class A004RegisterParseData implements Serializable{
		
		private static final long serialVersionUID = -7584256523623957886L;
		private String usrname;
		/**
		 * The int fields (type, mobilenobind, searchdays and the rest) default to 0 and the
		 * strings to null, so a payload whose setters were never called reports zeros and nulls.
		 */
		private int type;
		private String logo;
		private int mobilenobind;
		private String mdpwd;
		private int searchdays;
		private String mobileno;
		private int booksversion;
		private int otherpaystatusios;
		private int reddiamondsdays;
		private String usrid;
		private int searchtimes;
		
		public String getUsrname() {
			return usrname;
		}
		public void setUsrname(String usrname) {
			this.usrname = usrname;
		}
		public int getType() {
			return type;
		}
		public void setType(int type) {
			this.type = type;
		}
		public String getLogo() {
			return logo;
		}
		public void setLogo(String logo) {
			this.logo = logo;
		}
		public int getMobilenobind() {
			return mobilenobind;
		}
		public void setMobilenobind(int mobilenobind) {
			this.mobilenobind = mobilenobind;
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
		public String getMobileno() {
			return mobileno;
		}
		public void setMobileno(String mobileno) {
			this.mobileno = mobileno;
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
		public int getSearchtimes() {
			return searchtimes;
		}
		public void setSearchtimes(int searchtimes) {
			this.searchtimes = searchtimes;
		}
		
	}

}
