/*
 * City query response with a code and error message as public fields. Its data, null until
 * assigned, lists cities whose id, name and parent province id are strings starting as "".
 */
package com.ralvitix.app.bean;

import java.io.Serializable;
import java.util.List;

/** 城市查询
 */
public class CityListQueryBean implements Serializable {
	//===============================================输出项===================================
	// 返回码： 100000成功；其它代表失败
	public int code=0;
	// 提示信息，如果成功则是空
	public String errormsg="";
	// 数据
	public class Data implements Serializable {
		//城市列表 
		public List<Citylist> citylist;
		public class Citylist implements Serializable {
			// 城市ID
			public String cityid="";
			// 城市名称
			public String cityname="";
			// 所属省份ID
			public String father="";
			public Citylist() {
				super();
			}
		}   
	}
	public Data data;
}
