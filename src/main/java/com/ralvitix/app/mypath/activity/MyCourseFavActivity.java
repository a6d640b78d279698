/*
 * Favourites list screen: fills AbstractMyCourseListActivity's request fields with the favourites
 * names and sets its own title.
 */
package com.ralvitix.app.mypath.activity;

import android.widget.TextView;

import com.ralvitix.app.activity.R;

/**
 * 我的收藏列表
 */
public class MyCourseFavActivity extends AbstractMyCourseListActivity{

	@Override
	protected void initUrl() {
		TAG="MyErrorQuestionActivity";
		notifatictionType=8;
		// The same request name is used both to fetch the list and to delete entries from it.
		requestGetCoursereadhistorys = "coursefavorites";
		requestPostCoursereadhistorysDel = "coursefavorites";
		requestGetCourseinfos = "courseinfos";
	}

	@Override
	public void initViews() {
		TextView tv_title = (TextView)findViewById(R.id.tv_title);
		tv_title.setText(R.string.my_course_fav_title);
		// The title is set before the base class's view setup runs.
		super.initViews();
	}
}
