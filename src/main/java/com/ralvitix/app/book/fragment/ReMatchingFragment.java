/*
 * Shows a fixed explanation and a button that opens the grade, subject and version selection
 * screen for a result. When that screen returns RESULT_OK, the fragment logs a stat event and
 * sends message 1 to the Handler given at creation. newInstance must run before the fragment is
 * shown, because it fills the static context and handler that the page tracking and the result
 * callback read.
 */
package com.ralvitix.app.book.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.ralvitix.app.account.activity.SelectGradeUserBookVersionActivity;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.stat.umeng.StatLogUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 重新匹配
 */
public class ReMatchingFragment extends BaseFragment {

	private TextView tv_intro;// 文字介绍
	private Button btn_modify;// 去修改按钮
	/**
	 * Static, so every instance shares it, and only newInstance sets it; onResume and onPause pass
	 * it to the page statistics.
	 */
	private static Context ctx;
	private static Handler mHandler;

	/**
	 * Holds the most recently created instance; each newInstance call replaces it.
	 */
	public static ReMatchingFragment reMatchingFragment;
	private LinearLayout ll_rematch;
	private static final int REQUEST_CODE_USER_BOOKVERSION_REFRESH = 1010;

	public static ReMatchingFragment newInstance(Context context,
			Handler handler) {
		mHandler = handler;
		reMatchingFragment = new ReMatchingFragment();
		ctx = context;
		return reMatchingFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated with a null parent, so no container's layout parameters are applied to the
		// root.
		return inflater.inflate(R.layout.homework_book_item4, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		StatLogUtils.eventLog("book_match_again_click", getActivity());
		tv_intro = (TextView) getView().findViewById(R.id.tv_intro);
		btn_modify = (Button) getView().findViewById(R.id.btn_modify);
		ll_rematch = (LinearLayout) getView().findViewById(R.id.ll_rematch);
		// Registers this fragment as the listener for the whole rematch area.
		ll_rematch.setOnClickListener(this);

		loadDatas();
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onPageStart(ctx, "ReMatchingFragment");
		MobclickAgent.onPageStart("ReMatchingFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPageEnd(ctx, "ReMatchingFragment");
		MobclickAgent.onPageEnd("ReMatchingFragment");
	}

	private void loadDatas() {
		tv_intro.setText("如果“我的书架”推荐的图书不适合，请点击“去修改”按钮，到个人中心修改您之前设置的年级、学科、版本等信息，我们将为您重新匹配适合的图书。");
		btn_modify.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				StatLogUtils.eventLog("book_match_goto_change_click",
						getActivity());

				Intent intent = new Intent(getActivity(),
						SelectGradeUserBookVersionActivity.class);
				// The result returns to this fragment's onActivityResult because the fragment
				// itself starts the request.
				startActivityForResult(intent,REQUEST_CODE_USER_BOOKVERSION_REFRESH);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// update user's bookrecommend page
		if (resultCode == -1) {
			StatLogUtils.oper_book_rematch_click(ctx);
			// Message 1 goes to the Handler passed to newInstance; the refresh itself is up to
			// that handler.
			mHandler.sendEmptyMessage(1);
		}
	}
}
