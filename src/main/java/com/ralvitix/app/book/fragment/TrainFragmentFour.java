/*
 * Inflates two buttons with the fragment as their click listener. onClick forwards each choice to
 * the host activity through FFourBtnClickListener.
 */
package com.ralvitix.app.book.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvitix.app.activity.R;

/**
 * 思维训练：回答“会不会做”，结果（1 会，0 不会）交给宿主 Activity 提交。
 */
public class TrainFragmentFour extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_four, container, false);
		rootView.findViewById(R.id.ll_yes).setOnClickListener(this);
		rootView.findViewById(R.id.ll_no).setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onClick(View v) {
		// A host that does not implement the listener gets no callback and the click is dropped; a
		// null getActivity() after detach also fails this check.
		if (!(getActivity() instanceof FFourBtnClickListener)) {
			return;
		}
		// Clicks from any view other than the two buttons fall through the switch with no
		// callback.
		switch (v.getId()) {
		case R.id.ll_yes:
			((FFourBtnClickListener) getActivity()).onFourBtnClick(1);
			break;
		case R.id.ll_no:
			((FFourBtnClickListener) getActivity()).onFourBtnClick(0);
			break;
		}
	}

	public interface FFourBtnClickListener {
		void onFourBtnClick(int result);
	}
}
