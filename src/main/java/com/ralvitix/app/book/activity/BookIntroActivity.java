/*
 * For one chosen book part, shows the cover, the last-read page and a membership reminder, plus a
 * page-number field that leads to PageOfBookResultActivity. initDatas takes the shelf record and
 * part from the intent and picks that part's read page out of the comma-separated pagenos. It
 * stores that page in TiguApplication, loads the cover and requests the part's page list.
 * OnReceive fills pagesArray from the reply, and gotoPage checks input against it through
 * CheckBookPageUtill. onResume rereads the stored page, so returning from a page shows the latest
 * one.
 */
package com.ralvitix.app.book.activity;

import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.TiguApplication;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.book.bean.BookPageItemBean;
import com.ralvitix.app.book.bean.BookShelfInfo;
import com.ralvitix.app.book.util.BookDBUtil;
import com.ralvitix.app.framework.JsonParseException;
import com.ralvitix.app.http.HttpUtil;
import com.ralvitix.app.util.DateUtil;
import com.ralvitix.app.util.ImageLoderDisplayImageOptions;
import com.ralvitix.app.util.JsonParser;
import com.ralvitix.app.util.StringUtils;

/**
 * 界面:书籍分册页码输入页面（如第一册）
 */
public class BookIntroActivity extends BaseActivity implements
		TextView.OnEditorActionListener {
	/**
	 * Request name passed to get and matched again in OnReceive; it must stay a constant to work
	 * as a switch label.
	 */
	private static final String requestGetallPages = "bookpagealls";
	/** 第几册 */
	private int bookPart;
	private int bid;
	private ImageView iv_cover;
	private TextView tv_read_page;
	private EditText et_input_page;
	private TextView tv_remind;
	private Button bt_buy;
	private ImageView iv_back;
	private TextView tv_bookname;
	private String readPage;
	BookShelfInfo bookInfo;
	/**
	 * Stays null until a reply with code 0 arrives; until then checkBookPage returns 0, so
	 * gotoPage opens nothing.
	 */
	String[] pagesArray;
	private TextView tv_notRead;// 如果是没看
	LinearLayout mLayoutIsRead;// 如果是已经看过
	ImageLoderDisplayImageOptions mImageLoderDisplayImageOptions = new ImageLoderDisplayImageOptions();
	private DisplayImageOptions options;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_book_intro);
	}

	@Override
	public void initViews() {
		iv_cover = (ImageView) findViewById(R.id.iv_cover);
		tv_read_page = (TextView) findViewById(R.id.tv_read_page);
		et_input_page = (EditText) findViewById(R.id.tv_input_page);
		tv_remind = (TextView) findViewById(R.id.tv_remind);
		bt_buy = (Button) findViewById(R.id.bt_buy);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_bookname = (TextView) findViewById(R.id.tv_bookname);
		iv_back.setOnClickListener(this);

		tv_notRead = (TextView) findViewById(R.id.tv_notread_page);// 如果是没看
		mLayoutIsRead = (LinearLayout) findViewById(R.id.ll_red);

		findViewById(R.id.bt_go).setOnClickListener(new View.OnClickListener() {// 前往

					@Override
					public void onClick(View v) {
						// Same check as the editor action: blank input shows an alert, more than
						// four characters is rejected, anything else goes to gotoPage.
						String pageNos = et_input_page.getText().toString();
						if (!StringUtils.isBlank(pageNos)) {
							if (pageNos.length() > 4) {
								Toast.makeText(BookIntroActivity.this,
										"输入的内容过长", Toast.LENGTH_SHORT).show();
							} else {
								gotoPage(pageNos);
							}
						} else {
							alertText("页码不能为空哦");
						}
					}
				});

	}

	@Override
	public void initDatas() {
		Intent intent = getIntent();

		bookInfo = (BookShelfInfo) intent.getSerializableExtra("bookInfo");
		bookPart = intent.getIntExtra("bookPart", 1);

		String pageNos = bookInfo.getPagenos();
		// A single value covers only the main part; padding gives parts 2 and 3 a page of 0,
		// meaning unread. For example "15" becomes "15,0,0", so part 2 reads "0".
		if (!pageNos.contains(",")) {
			pageNos = pageNos + ",0,0";
		}
		String[] pages = pageNos.split(",");
		// bookPart defaults to 1, so a missing extra selects the first entry.
		readPage = pages[bookPart - 1];
		// The application-wide read page is what gotoPage overwrites and onResume reads back.
		TiguApplication.getInstance().setHadReadBookPage(
				Integer.valueOf(readPage));

		bid = bookInfo.getBid();
		options = mImageLoderDisplayImageOptions.getBookDisplayOption();
		// Cover URL is built from bid with a fixed size suffix; the page-list request right after
		// is keyed by user id, bid and part.
		ImageLoader.getInstance().displayImage(
				"http://image.bookapp.example/pic/bookcover/" + bid
						+ "_326x466.jpg", iv_cover, options);
		get(requestGetallPages,
				HttpUtil.getAllPages(TiguApplication.user.getUsrid(), bid,
						bookPart));

		setMainTitle("输入页码");
		tv_bookname.setText(BookDBUtil.getBookName(getApplication(), bid));

		Log.d("devlog", "bid=" + bookInfo.getBid());
		Log.d("devlog", "pageNos=" + bookInfo.getPagenos());
		Log.d("devlog", "readPage=" + readPage);
		Log.d("devlog", "bookPart=" + bookPart);
	}

	@Override
	public void setDatas()

	{
		// "0", empty or null all count as not yet read and show the not-read text instead of the
		// read-page row.
		if ("0".equals(readPage) || "".equals(readPage) || null == readPage) {// 如果是没看
			tv_notRead.setVisibility(View.VISIBLE);
			mLayoutIsRead.setVisibility(View.GONE);
		} else {
			tv_read_page.setText(readPage + "");
			tv_notRead.setVisibility(View.GONE);
			mLayoutIsRead.setVisibility(View.VISIBLE);
		}

		String remind_text = "";
		// Zero or negative days means the trial or VIP period is over; usrtype 0 selects the trial
		// wording, any other type the VIP wording.
		if (TiguApplication.user.getDays() <= 0) // vip过期
		{
			if (TiguApplication.user.getUsrtype() == 0) {
				remind_text = "小遗憾哟，您的免费试用期已过，无法继续观看本书的视频讲解。马上购买，立即开通，还有神秘奖励等着您哦！";
			} else {
				remind_text = "小遗憾哟，您的VIP有效期已过，无法继续观看本书的视频讲解。马上购买，立即开通，还有神秘奖励等着您哦！";
			}

		} else {
			if (TiguApplication.user.getUsrtype() == 0) {
				remind_text = "您现在7天免费试用期内，本书所有视频尽可享用，很嗨吧！试用期后想继续享用吗？马上购买，不仅试用期顺延，还有神秘奖励等着您！";
			} else {
				// The end date is formatted through DateUtil and substituted for the {enddate}
				// placeholder.
				remind_text = "您是我们尊贵的VIP用户，有效期至{enddate}".replace("{enddate}",
						DateUtil.getDate(TiguApplication.user.getEndate()));
			}

		}
		tv_remind.setText(remind_text);

	}

	@Override
	public void setListener() {
		// The read-page text is clickable only when a page has been read, since clicking it calls
		// gotoPage with readPage.
		if (!"0".equals(readPage))
			tv_read_page.setOnClickListener(this);
		et_input_page.setOnEditorActionListener(this);
		bt_buy.setOnClickListener(this);
	}

	@Override
	public void ResumeDatas() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_read_page:// 已读过
			gotoPage(readPage);
			break;
		case R.id.bt_buy:
			gotobuy();
			break;
		case R.id.iv_back:
			finish();
			break;
		}
	}

	private void gotoPage(String pageNos) {
		int returnNum = 0;
		Log.d("devlog", "bid=" + bid + "pageNo=" + pageNos);
		// isAdd is true, so a page with no exercises moves forward to the next listed page; a
		// result of 0 means the input was rejected and a toast was already shown.
		returnNum = CheckBookPageUtill.checkBookPage(this, pagesArray,
				pageNos, true);
		if (returnNum != 0) {
			// Storing the accepted page makes it the read page that onResume shows on return.
			TiguApplication.getInstance().setHadReadBookPage(returnNum);
			Intent intent = new Intent(this, PageOfBookResultActivity.class);
			intent.putExtra("bid", bid);
			intent.putExtra("part", bookPart);
			intent.putExtra("pageNumberALL", pagesArray);
			intent.putExtra("pageno", returnNum);
			startActivity(intent);
			// Clears the field so the next visit starts empty.
			et_input_page.setText("");
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean ret = false;
		// Done, Go or an Enter key-down all submit; returning true consumes the action.
		if (actionId == EditorInfo.IME_ACTION_DONE
				|| actionId == EditorInfo.IME_ACTION_GO
				|| (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event
						.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
			ret = true;

			String pageNos = et_input_page.getText().toString();
			Log.d("devlog", " 点击了完成。");
			if (!StringUtils.isBlank(pageNos)) {

				if (pageNos.length() > 4) {
					Toast.makeText(BookIntroActivity.this, "请输入正确的页码", 3000)
							.show();
				} else {
					gotoPage(pageNos);
				}

			} else {
				alertText("页码不能为空哦");
			}

		}
		return ret;
	}

	@Override
	public void OnReceive(String content, String requestname)
			throws JsonParseException {
		switch (requestname) {
		case requestGetallPages:// 获取书籍的页码返回
			BookPageItemBean bean = JsonParser.parseObject(
					getApplicationContext(), content, BookPageItemBean.class);
			// Only a code of 0 updates pagesArray; any other reply leaves the earlier value,
			// possibly null.
			if (bean.getCode() == 0) {
				pagesArray = bean.getData().getPages().split(",");
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Built from an int, so the value is never null or empty; 0 selects the not-read view.
		readPage = TiguApplication.getInstance().getHadReadBookPage() + "";

		if ("0".equals(readPage) || "".equals(readPage) || null == readPage) {// 如果是没看
			tv_notRead.setVisibility(View.VISIBLE);
			mLayoutIsRead.setVisibility(View.GONE);
		} else {
			tv_read_page.setText(readPage + "");
			tv_notRead.setVisibility(View.GONE);
			mLayoutIsRead.setVisibility(View.VISIBLE);
		}

	}

}
