/*
 * Lets the user pick one of up to three parts of a book, then opens the page-number entry screen
 * for that part. initDatas reads the bid and "from" extras, loads the book name, shelf record and
 * comma-separated part names through BookDBUtil, and shows one button per name. A button click
 * maps to part 1, 2 or 3, logs a shelf or bookmark statistic, and starts BookIntroActivity with
 * the shelf record and the part number.
 */
package com.ralvitix.app.book.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.book.bean.BookShelfInfo;
import com.ralvitix.app.book.util.BookDBUtil;
import com.ralvitix.app.stat.umeng.StatLogUtils;

/**
 * 书籍分册选择页面
 * 
 */
public class BookChooseActivity extends BaseActivity {

	private Button btn_main;// 主册
	private Button btn_first;// 第一分册
	private Button btn_second;// 第二分册
	private TextView tv_bookname;// 书名
	private int bid;
	private String bookName;
	private BookShelfInfo clickBookInfo;// 点击的书籍
	/**
	 * Only checked for null: when set, a part click is logged as a shelf click, otherwise as a
	 * bookmark click.
	 */
	private String from;// 来自书架标识

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_book_choose);
	}

	@Override
	public void initViews() {
		btn_main = (Button) findViewById(R.id.btn_main);
		btn_first = (Button) findViewById(R.id.btn_first);
		btn_second = (Button) findViewById(R.id.btn_second);
		tv_bookname = (TextView) findViewById(R.id.tv_bookname);

		addBackMenu();
	}

	@Override
	public void initDatas() {
		Intent intent = getIntent();
		bid = intent.getIntExtra("bid", 0);// 传递的bid
		from = intent.getStringExtra("from");
		bookName = BookDBUtil.getBookName(getApplication(), bid);

		setMainTitle("请选择书的分册");
		tv_bookname.setText(bookName);
		clickBookInfo = BookDBUtil.getBookShelfInfo(getApplication(), bid);// 得到当前书籍
		String[] partName = { " " };
		partName = BookDBUtil.getBookPartNames(getApplication(), bid)
				.split(",");
		// Index 0, 1 and 2 go to the main, first and second buttons; names past the third are
		// ignored, and buttons with no name keep the visibility the layout gives them.
		for (int i = 0; i < partName.length; i++) {
			switch (i) {
			case 0:
				btn_main.setText(partName[i]);
				btn_main.setVisibility(View.VISIBLE);
				break;
			case 1:
				btn_first.setText(partName[i]);
				btn_first.setVisibility(View.VISIBLE);
				break;
			case 2:
				btn_second.setText(partName[i]);
				btn_second.setVisibility(View.VISIBLE);
				break;
			}
		}
	}

	@Override
	public void setDatas() {

	}

	@Override
	public void setListener() {
		btn_main.setOnClickListener(this);
		btn_first.setOnClickListener(this);
		btn_second.setOnClickListener(this);

	}

	@Override
	public void ResumeDatas() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_main:
			OpenBook(1);
			break;
		case R.id.btn_first:
			OpenBook(2);
			break;
		case R.id.btn_second:
			OpenBook(3);
			break;
		}
	}

	/**
	 * part is 1-based, because BookIntroActivity uses bookPart - 1 to index the book's
	 * comma-separated read pages.
	 */
	private void OpenBook(int part) {
		if (from != null) {
			StatLogUtils.oper_book_shelf_click(this, clickBookInfo.getBid());
		} else {
			StatLogUtils.oper_book_mark_click(this, clickBookInfo.getBid());
		}
		Intent intent = new Intent();
		intent.setClass(this, BookIntroActivity.class);
		intent.putExtra("bookInfo", clickBookInfo);
		intent.putExtra("bookPart", part);
		startActivity(intent);
	}
}
