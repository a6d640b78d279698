/*
 * Lets the user pick a page of one part of a book. The launching intent supplies bid, part and the
 * pageNumberALL array, and initDatas requests the page list for that bid and part. OnReceive turns
 * the comma-separated reply into rows of two pages for a PagesAdapter, which is given
 * ClickPageHandler. A what 1 message carrying a pageno in its data opens PageOfBookResultActivity
 * with the same bid, part and page array plus that page, then closes this screen. initViews has to
 * run before initDatas, which hides iv_jiantou.
 */
package com.ralvitix.app.book.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.TiguApplication;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.book.adapter.PagesAdapter;
import com.ralvitix.app.book.bean.BookPageItemBean;
import com.ralvitix.app.book.bean.BookPageListBean;
import com.ralvitix.app.book.bean.BookShelfInfo;
import com.ralvitix.app.framework.JsonParseException;
import com.ralvitix.app.http.HttpUtil;
import com.ralvitix.app.util.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class PicBookPageActivity extends BaseActivity {
	BookShelfInfo bookInfo;
	/**
	 * Passed on unchanged to PageOfBookResultActivity in gotoPage.
	 */
	String[] bookPageArray;
	private int bid;
	private int part;
	private static final String TAG = "PicBookPageActivity";
	// 网络请求类型
	private static final String requestGetallPages = "bookpagealls";
	/**
	 * One entry per list row, each holding up to two page labels.
	 */
	private List<BookPageListBean> pagelist = new ArrayList<BookPageListBean>();
	private ImageView iv_jiantou;
	private RelativeLayout rl_title;
	private PagesAdapter adapter;
	private ListView lv_pages;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_picbookpages);
	}

	@Override
	public void initViews() {
		lv_pages = (ListView) findViewById(R.id.lv_pages);
		iv_jiantou = (ImageView) findViewById(R.id.iv_jiantou);
		rl_title = (RelativeLayout) findViewById(R.id.rl_title);
		lv_pages.setAdapter(adapter);
		addBackMenu();
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("请选择页码");
	}

	@Override
	public void initDatas() {
		iv_jiantou.setVisibility(View.GONE);

		// Bundle.getInt yields 0 for an absent key, so a missing bid or part is sent to the server
		// as 0.
		bid = getIntent().getExtras().getInt("bid");
		part = getIntent().getExtras().getInt("part");
		 bookPageArray = getIntent().getExtras()
		 .getStringArray("pageNumberALL");
		get(requestGetallPages, HttpUtil.getAllPages(TiguApplication.user
				.getUsrid(), bid, part));

	}

	@Override
	public void setDatas() {

	}

	@Override
	public void setListener() {
		rl_title.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();

			}
		});
	}

	@Override
	public void ResumeDatas() {

	}

	@Override
	public void OnReceive(String content, String requestname)
			throws JsonParseException {
		if (requestGetallPages.equals(requestname)) {
			Log.i("wangzhongwei", "content=" + content);
			BookPageItemBean bean = JsonParser.parseObject(
					getApplicationContext(), content, BookPageItemBean.class);
			// Any non-zero code leaves the list as it was and shows nothing.
			if (bean.getCode() == 0) {
				String pages = bean.getData().getPages();
				String[] pagess = pages.split(",");
				Log.i("wangzhongwei", pagess[0]);
				BookPageListBean item = new BookPageListBean();
				// Pairs labels into rows. For "1,2,3", index 0 sets first to 1, and index 1 sets
				// second to 2 and adds the row. Index 2 sets first to 3 and, being even and last,
				// adds that half-filled row, giving (1,2) and (3). An empty pages string splits
				// into one empty label and yields one row.
				for (int i = 0; i < pagess.length; i++) {
					if (i % 2 == 0)
						item.setFirstPages(pagess[i]);
					else {
						item.setSecondPages(pagess[i]);
						pagelist.add(item);
						item = new BookPageListBean();
					}
					if (i % 2 == 0 && i == pagess.length - 1) {
						pagelist.add(item);
					}
				}

				// A new adapter is built on each reply and replaces the one in the list view. Rows
				// are appended to pagelist, which is not cleared here.
				adapter = new PagesAdapter(this, pagelist, ClickPageHandler);
				lv_pages.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}

		}

	}

	Handler ClickPageHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 1:// 传递事件
				String pageno = msg.getData().getString("pageno");
				gotoPage(pageno);
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	private void gotoPage(String pageno) {
		Log.d(TAG, "bid=" + bid + "pageNo=" + pageno);
		Intent intent = new Intent(this, PageOfBookResultActivity.class);
		intent.putExtra("bid", bid);
		intent.putExtra("part", part);
		intent.putExtra("pageNumberALL", bookPageArray);
		intent.putExtra("pageno", pageno);
		startActivity(intent);
		// Finishing this picker means Back from the result screen skips past it.
		finish();
	}

}
