/*
 * Declares five setup hooks for content, views, data and click listeners.
 */
package com.ralvitix.app.interfaces;

public interface InitialListener {

	public void setContentView();

	public void initViews();

	public void initDatas();
	
	public void setDatas();

	public void setClickListener();

}
