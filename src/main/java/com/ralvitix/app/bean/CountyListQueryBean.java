/*
 * District query response with public code and errormsg. Its data, null until assigned, lists
 * districts whose id, name and parent city id are strings that start as "".
 */
package com.ralvitix.app.bean;

import java.io.Serializable;
import java.util.List;

/** 区县查询
*/
public class CountyListQueryBean implements Serializable {
	//===============================================输出项===================================
	// 返回码： 100000成功；其它代表失败
	public int code=0;
	// 提示信息，如果成功则是空
	public String errormsg="";
	// 数据
	public class Data implements Serializable {
		//区县列表  
		public List<Countylist> countylist;
		public class Countylist implements Serializable {
			// 地区ID
			public String countyid="";
			// 地区名称
			public String countyname="";
			// 所属城市ID 
			public String father="";
			public Countylist() {
				super();
			}
		}   
	}
	public Data data;
}
