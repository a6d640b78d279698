/*
 * Inflates student and parent buttons with the fragment as their click listener. onClick forwards
 * the chosen role code to the host activity through FThreeBtnClickListener.
 */
package com.ralvitix.app.book.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvitix.app.activity.R;

/**
 * 思维训练：选择身份（1 学生，2 家长，与 userroles 一致），结果交给宿主 Activity。
 */
public class TrainFragmentThree extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_three, container, false);
		rootView.findViewById(R.id.ll_student).setOnClickListener(this);
		rootView.findViewById(R.id.ll_parent).setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onClick(View v) {
		// A host that does not implement the listener gets nothing and the click is dropped; a
		// null getActivity() after detach also fails this check.
		if (!(getActivity() instanceof FThreeBtnClickListener)) {
			return;
		}
		// Clicks from any other view match no case, so no role is sent.
		switch (v.getId()) {
		case R.id.ll_student:
			((FThreeBtnClickListener) getActivity()).onFThreeBtnClick(1);
			break;
		case R.id.ll_parent:
			((FThreeBtnClickListener) getActivity()).onFThreeBtnClick(2);
			break;
		}
	}

	public interface FThreeBtnClickListener {
		void onFThreeBtnClick(int role);
	}
}
