/*
 * Binds the shared single-select grid to CourseFilter rows, labelling each with
 * DicUtil.formatVersionName of its versionname.
 */
package com.ralvitix.app.course.adapter;

import android.content.Context;
import android.os.Handler;

import com.ralvitix.app.course.bean.CourseFilter;
import com.ralvitix.app.util.DicUtil;

import java.util.ArrayList;

/**
 * 课程版本格子，选中的 CourseFilter 放在消息的 "CourseFilter" 下。
 */
public class CourseFilterAdapter extends CourseFilterBaseAdapter<CourseFilter> {

	public CourseFilterAdapter(Context context, Handler handler) {
		super(context, handler, "CourseFilter");
	}

	/**
	 * Going through setDatas also resets the selection to -1; nothing is redrawn here.
	 */
	public void clearDatas() {
		setDatas(new ArrayList<CourseFilter>());
	}

	@Override
	protected String getName(CourseFilter item) {
		return DicUtil.formatVersionName(item.getVersionname());
	}
}
