/*
 * Result of a custom book request, built on BaseParseBean, with a Data of result code, title and
 * content. The constructor creates Data up front and sets its code to 3, so a fresh bean never
 * returns a null Data.
 */
package com.ralvitix.app.bean;

import com.ralvitix.app.base.BaseParseBean;

import java.io.Serializable;

public class CustomBookResultBean extends BaseParseBean
{
	private static final long serialVersionUID = -4606997521490207985L;
	private Data data = new Data();
	public Data getData()
	{
		return data;
	}
	public CustomBookResultBean(){
		// Runs after the field initializer, so new
		// CustomBookResultBean().getData().getCustomresultcode() gives 3. Calling setData with a
		// Data made by its own empty constructor brings the code back to 0, and title and content
		// start null.
		data.setCustomresultcode(3);
	}
	public void setData(Data data)
	{
		this.data = data;
	}
	public class Data implements Serializable
	{
		private static final long serialVersionUID = -2356773683450950420L;
		private int customresultcode;
		private String customresulttitle;
		private String customresultcontent;
		
		
		public Data(){
		}
		
		public int getCustomresultcode()
		{
			return customresultcode;
		}
		public void setCustomresultcode(int customresultcode)
		{
			this.customresultcode = customresultcode;
		}
		public String getCustomresulttitle()
		{
			return customresulttitle;
		}
		public void setCustomresulttitle(String customresulttitle)
		{
			this.customresulttitle = customresulttitle;
		}
		public String getCustomresultcontent()
		{
			return customresultcontent;
		}
		public void setCustomresultcontent(String customresultcontent)
		{
			this.customresultcontent = customresultcontent;
		}
		
	}
}
