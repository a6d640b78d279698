/*
 * Fills the shared filter grid with Subject items, labelling each through DicUtil.getSubjectName
 * with the subject's id.
 */
package com.ralvitix.app.course.adapter;

import android.content.Context;
import android.os.Handler;

import com.ralvitix.app.bean3.Subject;
import com.ralvitix.app.util.DicUtil;

/**
 * 学科格子，选中的 Subject 放在消息的 "Subject" 下。
 */
public class CourseFilterSubjectAdapter extends CourseFilterBaseAdapter<Subject> {

	public CourseFilterSubjectAdapter(Context context, Handler handler) {
		super(context, handler, "Subject");
	}

	@Override
	protected String getName(Subject item) {
		return DicUtil.getSubjectName(item.getId());
	}
}
