/*
 * Province query response with public code and errormsg. Its data, null until assigned, lists
 * provinces whose id and name start as "", and SelectProviceAdapter shows provincename.
 */
package com.ralvitix.app.bean;

import java.io.Serializable;
import java.util.List;

/** 省份查询
 */
public class ProvinceListQueryBean implements Serializable {
	//===============================================输出项===================================
	// 返回码： 100000成功；其它代表失败
	public int code=0;
	// 提示信息，如果成功则是空
	public String errormsg="";
	// 数据
	public class Data implements Serializable {
		//省份列表 
		public List<Province> provincelist;
		public class Province implements Serializable {
			// 省ID
			public String provinceid="";
			// 省名称
			public String provincename="";
			public Province() {
				super();
			}
		}   
	}
	public Data data;
}
