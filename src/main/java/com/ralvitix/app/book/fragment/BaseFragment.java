/*
 * Keeps the Activity given to onAttach in mActivity, after the superclass has handled the attach,
 * for subclasses to use.
 */
package com.ralvitix.app.book.fragment;

import android.app.Activity;

/**
 * 书本/训练页面 Fragment 的基类：请求与回调沿用 BaseServiceFragment，另外保存宿主 Activity。
 */
public class BaseFragment extends BaseServiceFragment {

	protected Activity mActivity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}
}
