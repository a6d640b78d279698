/*
 * Shows the user's subscription status, built from the global TiguApplication.user. The user type
 * (0 or any other value) and the days remaining pick the head image and one of several reminder
 * strings. Some of those strings have a {days} or {enddate} placeholder that gets filled in. The
 * buy button calls gotobuy. loadDatas runs inside initViews, so the views must be looked up before
 * it is called.
 */
package com.ralvitix.app.course.activity;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.TiguApplication;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.util.DateUtil;

public class MyOrderActivity extends BaseActivity {

	private static final String	TAG	= "MyOrderActivity";

	private TextView			tv_title;
	private TextView			tv_order;
	private Button				btn_buy;
	private ImageView			iv_head;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_fragment);
	}

	@Override
	public void initViews() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_order = (TextView) findViewById(R.id.tv_order);
		btn_buy = (Button) findViewById(R.id.btn_buy);
		iv_head = (ImageView) findViewById(R.id.iv_head);
		// Must come after the findViewById calls above, because loadDatas writes to iv_head and
		// tv_order and puts a listener on btn_buy.
		loadDatas();
	}

	@Override
	public void initDatas() {
		tv_title.setText("我的订购");
	}

	@Override
	public void setDatas() {

	}

	@Override
	public void setListener() {
		addBackMenu();
	}

	@Override
	public void ResumeDatas() {

	}

	private void loadDatas() {
		String remind_text = null;
		// User type 0 shows either the trial text or the trial-ended text; any other type goes to
		// the branch that handles a paid end date.
		if (TiguApplication.user.getUsrtype() == 0) {
			if (TiguApplication.user.getDays() > 0) {
				iv_head.setImageResource(R.drawable.user_info_role_children);
				remind_text = getResources().getText(R.string.course_order_remind_usertype_trial).toString();
			} else {
				iv_head.setImageResource(R.drawable.head_no_buy);
				remind_text = getResources().getText(R.string.course_order_remind_usertype_trial_end).toString();
			}
		} else {
			if (TiguApplication.user.getDays() > 0) {
				iv_head.setImageResource(R.drawable.user_info_role_children);
				// The limit is inclusive: with 7 days left the {days} placeholder is filled with
				// "7", while with 8 days the text shows the formatted end date instead.
				if (TiguApplication.user.getDays() <= 7) {
					remind_text = getResources().getText(R.string.course_order_remind_usertype_vip_7days).toString();
					remind_text = remind_text.replace("{days}", TiguApplication.user.getDays() + "");
				} else {
					remind_text = getResources().getText(R.string.course_order_remind_usertype_vip).toString();
					remind_text = remind_text.replace("{enddate}", DateUtil.getDate(TiguApplication.user.getEndate().longValue()));
				}
			} else {
				// Zero or negative days left shows the no-purchase head and the expired text.
				iv_head.setImageResource(R.drawable.head_no_buy);
				remind_text = getResources().getText(R.string.course_order_remind_usertype_vip_end).toString();
			}
		}
		Log.d(TAG, "remind_text");
		tv_order.setText(remind_text);

		// The buy listener is set here, not in setListener, which only adds the back menu.
		btn_buy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotobuy();
			}
		});
	}
}
