/*
 * Fills the shared filter grid with Grade items, labelling each through DicUtil.getGradeName with
 * the grade's id.
 */
package com.ralvitix.app.course.adapter;

import android.content.Context;
import android.os.Handler;

import com.ralvitix.app.bean3.Grade;
import com.ralvitix.app.util.DicUtil;

/**
 * 年级格子，选中的 Grade 放在消息的 "Grade" 下。
 */
public class CourseFilterGradeAdapter extends CourseFilterBaseAdapter<Grade> {

	public CourseFilterGradeAdapter(Context context, Handler handler) {
		super(context, handler, "Grade");
	}

	@Override
	protected String getName(Grade item) {
		return DicUtil.getGradeName(item.getId());
	}
}
