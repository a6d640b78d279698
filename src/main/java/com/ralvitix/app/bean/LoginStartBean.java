/*
 * Login or registration response: a code, an error message and a Data describing the signed-in
 * account. Data includes the login name, user id and display name, search counts, textbook
 * version, account type, a payment switch, extra days, avatar, phone binding state and number, and
 * a stored password digest. Every field is private and handled only through getter and setter
 * pairs, with no checks on the listed value ranges.
 */
package com.ralvitix.app.bean;

import java.io.Serializable;

/** 登录或者注册接口
*/
public class LoginStartBean implements Serializable {
	/**
	 * A fixed serialVersionUID keeps Java serialization from rejecting stored instances after the
	 * class is recompiled with member changes that would alter a computed one.
	 */
	private static final long serialVersionUID = -436820542377254363L;
	//===============================================输出项===================================
	// 返回码： 100000成功；其它代表失败
	private int code=0;
	// 提示信息，如果成功则是空
	private String errormsg="";
	// 数据
	private Data data;
	
	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getErrormsg() {
		return errormsg;
	}

	public void setErrormsg(String errormsg) {
		this.errormsg = errormsg;
	}

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	/**
	 * Inner, non-static class: each Data is tied to an enclosing LoginStartBean and declares its
	 * own fixed serialVersionUID.
	 */
	public class Data implements Serializable {

		private static final long serialVersionUID = -5906336874488921566L;

		// 教材当前版本
		private int booksversion;
		// 登录帐号
		private String loginname ;
		// 用户ID
		private String usrid  ;
		// 用户姓名
		private String usrname;
		// 搜索次数
		private int searchtimes  =0;
		// 搜索天数
		private int searchdays  ;
		// 类型  0－平台登录；1－资源编辑
		private int type ;
		// 1 启用，0 关闭
		private int otherpaystatusios;
		// 附加时间
		private int reddiamondsdays;
		// 头像
		private String logo;
		// 是否已绑定手机号   0未绑定,1已绑定  
		private int mobilenobind;
		//手机号码
		private String mobileno;
		//md5密码
		private String mdpwd;
	
		
		
		public String getMobileno() {
			return mobileno;
		}

		public void setMobileno(String mobileno) {
			this.mobileno = mobileno;
		}

		/**  教材当前版本
		*/
		public int getBooksversion() {
			return booksversion;
		}

		/**  教材当前版本
		*/
		public void setBooksversion(int booksversion) {
			this.booksversion = booksversion;
		}

		/**  1 启用，0 关闭
		*/
		public int getOtherpaystatusios() {
			return otherpaystatusios;
		}

		/**  1 启用，0 关闭
		*/
		public void setOtherpaystatusios(int otherpaystatusios) {
			this.otherpaystatusios = otherpaystatusios;
		}

		/**  附加时间
		*/
		public int getReddiamondsdays() {
			return reddiamondsdays;
		}

		/**  附加时间
		*/
		public void setReddiamondsdays(int reddiamondsdays) {
			this.reddiamondsdays = reddiamondsdays;
		}

		/**  搜索天数
		*/
		public int getSearchdays() {
			return searchdays;
		}

		/**  搜索天数
		*/
		public void setSearchdays(int searchdays) {
			this.searchdays = searchdays;
		}

		/**  类型  0－平台登录；1－资源编辑
		*/
		public int getType() {
			// Nothing here limits type to 0 or 1; any int passes through.
			return type;
		}

		/**  类型  0－平台登录；1－资源编辑
		*/
		public void setType(int type) {
			this.type = type;
		}

		/**  用户ID
		*/
		public String getUsrid() {
			return usrid;
		}

		/**  用户ID
		*/
		public void setUsrid(String usrid) {
			this.usrid = usrid;
		}


		/**  登录帐号
		*/
		public String getLoginname() {
			return loginname;
		}

		/**  登录帐号
		*/
		public void setLoginname(String loginname) {
			this.loginname = loginname;
		}

		/**  用户姓名
		*/
		public String getUsrname() {
			return usrname;
		}

		/**  用户姓名
		*/
		public void setUsrname(String usrname) {
			this.usrname = usrname;
		}

		/**  搜索次数
		*/
		public int getSearchtimes() {
			// searchtimes is explicitly initialized to 0, the same as an int's default, so a
			// response without it reads as zero searches.
			return searchtimes;
		}

		/**  搜索次数
		*/
		public void setSearchtimes(int searchtimes) {
			this.searchtimes = searchtimes;
		}

		public String getLogo() {
			return logo;
		}

		public void setLogo(String logo) {
			this.logo = logo;
		}

		/**
		 * Plain int, so values other than 0 and 1 pass through unchanged.
		 */
		public int getMobilenobind() {
			return mobilenobind;
		}

		public void setMobilenobind(int mobilenobind) {
			this.mobilenobind = mobilenobind;
		}

		/**
		 * Returns the digest text as it was stored; nothing here computes or checks it.
		 */
		public String getMdpwd() {
			return mdpwd;
		}

		public void setMdpwd(String mdpwd) {
			this.mdpwd = mdpwd;
		}
	}
}
