/*
 * User info query response. Its Data holds the user's ids, name, gender, signature and avatar as
 * strings starting as "", plus a grade name derived from gradeid.
 */
package com.ralvitix.app.bean;

import java.io.Serializable;

/** 用户信息查询
*/
public class UserQueryBean implements Serializable {
	//===============================================输出项===================================
	// 返回码： 100000成功；其它代表失败
	public int code=0;
	// 提示信息，如果成功则是空
	public String errormsg="";
	// 数据
	public class Data implements Serializable {
	    // 用户ID
		public String usrid="";
	    // 年级id
		public String gradeid="";
	    // 班级id
		public String classid="";
	    // 姓名
		public String name="";
	    // 性别
		public String gender="";
	    // 个性签名
		public String signature="";
	    // 用户头像
		public String logo="";
		private String gradename = "";
		
		/**
		 * When gradename is empty, maps gradeid "7", "8" or "9" to a grade name and keeps it, so a
		 * later gradeid change is not reflected. Other ids give "" and are rechecked on each call.
		 */
		public String getGradename() {
			if(gradename.length()==0){
				if(gradeid.equals("7")){
					gradename = "七年级";
				}else if(gradeid.equals("8")){
					gradename = "八年级";
				}else if(gradeid.equals("9")){
					gradename = "九年级";
				}else{
					gradename = "";
				}
			}
			return gradename;
		}

		public void setGradename(String gradename) {
			this.gradename = gradename;
		}

	}
	
	public Data data;
}
