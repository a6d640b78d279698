/*
 * Question-search answer response with public code and errormsg, plus a QuestionInfo payload. The
 * payload starts null and is reachable both directly and through getData and setData.
 */
package com.ralvitix.app.bean;

import com.ralvitix.app.question.bean.QuestionInfo;

import java.io.Serializable;

/**
 * 搜题解答接口POJO
*/
public class QuestionAnswerBean implements Serializable {
	//===============================================输出项===================================
	// 返回码： 100000成功；其它代表失败
	public int code=0;
	// 提示信息，如果成功则是空
	public String errormsg="";
	//数据 
	public   QuestionInfo data=null;
	public QuestionInfo getData() {
		return data;
	}
	public void setData(QuestionInfo data) {
		this.data = data;
	}  
}
