/*
 * Shows the private-customization menu and, once the user's custom records arrive, may warn that
 * their green-diamond membership has lapsed. initDatas reads a per-user "time,count" entry from
 * the "tigu" preferences and requests the record list. The response comes back through OnReceive,
 * which splits the records by their days value and decides whether to open the warning dialog.
 * showGreenOutdateDialog builds that dialog and writes a new time and count under the same
 * preferences key, so the reminder is rate-limited across launches. onClick sends the buttons to
 * the other customization screens.
 */
package com.ralvitix.app.secretary.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.activity.PurchaseVIPActivity;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.bean.CustomRecordBean;
import com.ralvitix.app.framework.JsonParseException;
import com.ralvitix.app.http.HttpUtil;
import com.ralvitix.app.simpleobjects.SelfProfile;
import com.ralvitix.app.util.DensityUtil;
import com.ralvitix.app.util.JsonParser;
import com.ralvitix.app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 点击私人秘书后显示的
 *         私人定制功能页
 *
 */
public class NotCustomActivity extends BaseActivity {
	private ImageButton btn_back, btn_right;
	private Button btn_custom_mine, btn_see_other, btn_free_zone;

	/**
	 * Request path sent by initDatas; OnReceive compares the request name against it to pick out
	 * this response.
	 */
	public static String CUSTOMED_BOOKLIST = "tiguAS/book/customreclist/query";

	/**
	 * Raw record list from the latest response; historybooklist keeps only the entries whose days
	 * is not 0.
	 */
	private List<CustomRecordBean.Data.RecordBean> temphistorybooklist = null;
	private List<CustomRecordBean.Data.RecordBean> historybooklist = null;

	/**
	 * Set once any record has days 0 and never cleared in this activity, so it stays true for
	 * later responses too.
	 */
	private boolean isShowGreenTip = false;
	private SharedPreferences sharedPreferences;
	/**
	 * Preference value keyed by user id, in the form "lastShownMillis,showCount"; empty when the
	 * dialog has never been shown.
	 */
	private String lastInfo;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_not_customed);
	}

	@Override
	public void initViews() {
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		((TextView) findViewById(R.id.tv_title)).setText("私人定制");
		btn_right = (ImageButton) findViewById(R.id.btn_right);
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setBackgroundResource(R.drawable.btn_right_custom_record_seletor);
		btn_custom_mine = (Button) findViewById(R.id.btn_custom_mine);
		btn_see_other = (Button) findViewById(R.id.btn_see_other);
		btn_free_zone = (Button) findViewById(R.id.btn_free_zone);
	}

	@Override
	public void initDatas() {
		// Read before the request is sent so OnReceive can compare against the stored time and
		// count.
		sharedPreferences = getSharedPreferences("tigu", Context.MODE_PRIVATE);
		lastInfo = sharedPreferences.getString(SelfProfile.getUserId(), "");

		get(CUSTOMED_BOOKLIST, HttpUtil.userqueryRequest(SelfProfile.getUserId()));
	}

	@Override
	public void setDatas() {

	}

	@Override
	public void setListener() {
		btn_back.setOnClickListener(this);
		btn_custom_mine.setOnClickListener(this);
		btn_see_other.setOnClickListener(this);
		btn_free_zone.setOnClickListener(this);
		btn_right.setOnClickListener(this);
	}

	@Override
	public void ResumeDatas() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_free_zone:
			Intent tempintent=new Intent(getApplicationContext(),OthersCustomedActivity.class);
			// Opens the same screen as btn_see_other, but with the extra isfree set to 1.
			tempintent.putExtra("isfree", 1);
			Jump(tempintent);
			break;
		case R.id.btn_custom_mine:
			Intent intent=new Intent(getApplicationContext(),CustomBookActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_see_other:
			Jump(OthersCustomedActivity.class);
			break;
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_right:
			Jump(CustomRecordActivity.class);
			break;
		default:
			break;
		}
	}

	@Override
	public void OnReceive(String content, String requestname) throws JsonParseException {
		if (CUSTOMED_BOOKLIST.equals(requestname)) {
			CustomRecordBean bean = JsonParser.parseObject(getApplicationContext(), content, CustomRecordBean.class);
			if (bean.getCode() == 0) {
				temphistorybooklist = bean.getData().getList();
				// An empty list leaves historybooklist and the dialog untouched.
				if (temphistorybooklist.size() != 0) {
					// The list is reused across responses and cleared first, so records from an
					// earlier response do not pile up.
					if (historybooklist == null) {
						historybooklist = new ArrayList<CustomRecordBean.Data.RecordBean>();
					} else {
						historybooklist.clear();
					}
					for (int i = 0; i < temphistorybooklist.size(); i++) {
						if (temphistorybooklist.get(i).getDays() == 0) {
							isShowGreenTip = true;
						} else {
							historybooklist.add(temphistorybooklist.get(i));
						}
					}
					// Warns only if some record had days 0 and SelfProfile.getSearchdays() is
					// below 1.
					if (isShowGreenTip && SelfProfile.getSearchdays() < 1) {
						// No stored entry yet, so the dialog shows at once with time 0 and count
						// 0, which stores count 1.
						if (StringUtils.isBlank(lastInfo)) {
							showGreenOutdateDialog(0, 0);
						} else {
							String tempInfo[] = lastInfo.split(",");
							// A repeat needs more than 24 hours (86,400,000 ms) since the last
							// showing and a stored count below 4. The stored count goes 1, 2, 3,
							// 4, so the dialog appears at most four times per user.
							if (System.currentTimeMillis() - Long.parseLong(tempInfo[0]) > 24 * 60 * 60 * 1000
									&& Integer.parseInt(tempInfo[1]) < 4) {
								showGreenOutdateDialog(Long.parseLong(tempInfo[0]), Integer.parseInt(tempInfo[1]));
							}
						}
					}
				}
			}
		}
	}

	/**
	 * lastTime is not used here; the saved entry takes the current time and lastCount + 1.
	 */
	private void showGreenOutdateDialog(long lastTime, int lastCount) {
		final Dialog dialog = new Dialog(this, R.style.NotWanted);
		// Reuses the subject-picker layout as a plain two-button message by hiding its title and
		// picker.
		View tempview = getLayoutInflater().inflate(R.layout.select_subject_dialog, null);
		((TextView) tempview.findViewById(R.id.tv_hinttitle)).setVisibility(View.GONE);
		((LinearLayout) tempview.findViewById(R.id.ll_select_subject)).setVisibility(View.GONE);
		TextView tv_content = (TextView) tempview.findViewById(R.id.tv_content);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv_content
				.getLayoutParams();
		layoutParams.topMargin = DensityUtil.dip2px(getApplicationContext(), 10.0f);
		tv_content.setLayoutParams(layoutParams);
		Button btn_left = (Button) tempview.findViewById(R.id.btn_left);
		Button btn_right = (Button) tempview.findViewById(R.id.btn_right);
		// Fixed size of 300 x 200 dp, converted to pixels for this device.
		dialog.setContentView(tempview, new LinearLayout.LayoutParams(DensityUtil.dip2px(getApplicationContext(),
				300.0f), DensityUtil.dip2px(getApplicationContext(), 200.0f)));
		tv_content.setText("您的绿钻已过期，您定制的图书（免费图书除外）都被邪恶的女巫隐藏在定制记录中啦。充值绿钻后，魔法生效，图书将自动出现。亲爱哒，快去激活绿钻魔法吧。");
		btn_left.setText("去充值绿钻");
		btn_right.setText("知道啦");
		btn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), PurchaseVIPActivity.class);
				intent.putExtra("producttype", 2);
				startActivity(intent);
				dialog.dismiss();
			}
		});

		btn_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		// Saved before the dialog shows and whatever button is pressed, so the count rises even if
		// the user just dismisses it.
		SharedPreferences.Editor edit = sharedPreferences.edit();
		edit.putString(SelfProfile.getUserId(), System.currentTimeMillis() + "," + (lastCount + 1));
		edit.commit();
		dialog.show();
	}
}
