/*
 * School query response with public code and errormsg. Its data, null until assigned, lists
 * schools whose id, name and owning district id are strings starting as "".
 */
package com.ralvitix.app.bean;

import java.io.Serializable;
import java.util.List;

/** 学校查询
*/
public class SchoolListQueryBean implements Serializable {
	//===============================================输出项===================================
	// 返回码： 100000成功；其它代表失败
	public int code=0;
	// 提示信息，如果成功则是空
	public String errormsg="";
	// 数据
	public class Data implements Serializable {
		// 学校列表    
		public List<Schoollist> schoollist;
		public class Schoollist implements Serializable {
			// 学校ID 
			public String schoolid="";
			// 学校名称  
			public String schoolname="";
			// 所属区县ID 
			public String countyid="";
			public Schoollist() {
				super();
			}
		}   
	}
	public Data data;
}
