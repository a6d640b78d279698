package com.ralvitix.app.framework;

/*
 * 页面初始化流程接口，onCreate 依次调用前五个，onResume 调用 ResumeDatas
 */
public interface InitListener {

	//设置布局
	void setContentView();

	//查找控件
	void initViews();

	//初始化数据
	void initDatas();

	//把数据填到控件
	void setDatas();

	//设置监听
	void setListener();

	//页面恢复时刷新数据
	void ResumeDatas();
}
