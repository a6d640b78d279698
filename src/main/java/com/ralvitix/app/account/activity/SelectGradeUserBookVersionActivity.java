/*
 * Lets the signed-in user pick a grade and up to three subject textbook versions, saves them to
 * the server, and then tells the user whether their courses will be refreshed. The working
 * selection lives in newGradeid and newBookversionIds, with one slot per subject indexed by
 * subject id minus one. The grade dialog and the per-subject dialogs write to it, and ResumeDatas
 * redraws the rows from it. Submit validates and joins the slots, posts them, and OnReceive routes
 * the reply to a handler that copies the selection into the shared user only on success code 0. A
 * local-database check then picks one of two follow-up dialogs; one path closes the screen with
 * RESULT_OK after a timed refresh dialog.
 */
package com.ralvitix.app.account.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.TiguApplication;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.adapter.SelectUserBookVersionAdapter;
import com.ralvitix.app.adapter.SelectUserBookVersionOtherAdapter;
import com.ralvitix.app.bean3.Bookversion;
import com.ralvitix.app.framework.BaseBean;
import com.ralvitix.app.framework.JsonParseException;
import com.ralvitix.app.http.HttpUtil;
import com.ralvitix.app.model.SharedUtil;
import com.ralvitix.app.util.DBUtil;
import com.ralvitix.app.util.DensityUtil;
import com.ralvitix.app.util.DicUtil;
import com.ralvitix.app.util.JsonParser;
import com.ralvitix.app.util.StringUtils;

import java.util.List;

public class SelectGradeUserBookVersionActivity extends BaseActivity {

	private static final String TAG = "SelectGradeUserBookVersionActivity";

	/**
	 * onActivityResult only acts on a grade result that carries this request code.
	 */
	private static final int REQUEST_CODE_SELECT_GRADE = 1001;

	/**
	 * Request name passed to post and matched in OnReceive to route the server's reply.
	 */
	private static final String requestPostUserbookversions = "userbookversions";

	private ImageButton btn_back;
	private TextView tv_title;

	private TextView tv_grade;
	private RelativeLayout rl_grade;

	/**
	 * Rows and labels for the three subject slots; index i matches newBookversionIds[i] and
	 * subject id i + 1.
	 */
	private ViewGroup vgs[] = new RelativeLayout[3];
	private TextView tvs[] = new TextView[3];
	private Button btn_submit;

	Dialog dialog_BookversionOther;
	Dialog dialog_RefreshBook;
	Dialog dialog_RefreshBook_none;
	Dialog dialog_RefreshBookOk;

	/**
	 * Grade that the grade dialog highlights and that reloadData restores; it starts as the user's
	 * grade at construction and is overwritten when a grade is picked in the dialog.
	 */
	private int gradeid;

	/**
	 * Working grade, not yet saved; zero means no grade has been chosen.
	 */
	private int newGradeid = 0;
	/**
	 * Working version ids, not yet saved; a null or empty slot means no choice for that subject.
	 */
	private String newBookversionIds[] = new String[3];

	/**
	 * Comma-joined ids built on submit and kept so the success handler stores exactly what was
	 * posted.
	 */
	String newVersions = "";

	public SelectGradeUserBookVersionActivity() {
		gradeid = TiguApplication.user.getGradeid();
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_select_grade_userbookversion);
	}

	@Override
	public void initViews() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_back = (ImageButton) findViewById(R.id.btn_back);

		tv_grade = (TextView) findViewById(R.id.tv_grade);
		rl_grade = (RelativeLayout) findViewById(R.id.rl_grade);

		btn_submit = (Button) findViewById(R.id.btn_submit);

		vgs[0] = (RelativeLayout) findViewById(R.id.rl_subject1);
		vgs[1] = (RelativeLayout) findViewById(R.id.rl_subject2);
		vgs[2] = (RelativeLayout) findViewById(R.id.rl_subject3);
		tvs[0] = (TextView) findViewById(R.id.tv_subject1);
		tvs[1] = (TextView) findViewById(R.id.tv_subject2);
		tvs[2] = (TextView) findViewById(R.id.tv_subject3);
	}

	@Override
	public void initDatas() {
		tv_title.setText(R.string.title_user_info_grade_userbookversion);
		newGradeid = TiguApplication.user.getGradeid();

		// Seeds the slots in order from the saved comma-separated ids, e.g. "12,30" fills slots 0
		// and 1 and leaves slot 2 null.
		int i = 0;
		for (String id : TiguApplication.user.getVersions().split(",")) {
			newBookversionIds[i] = id;
			i++;
		}
	}

	@Override
	public void setDatas() {
	}

	@Override
	public void setListener() {
		btn_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reset so ids from an earlier submit attempt are not appended twice.
				newVersions = "";
				// Only visible rows are checked, so subjects hidden for lower grades never block a
				// submit; a visible empty slot passes only when DicUtil reports it optional for
				// this grade and index.
				for (int i = 0; i < newBookversionIds.length; i++) {
					if(vgs[i].getVisibility() == View.VISIBLE){
						if (StringUtils.isEmpty(newBookversionIds[i]) && !DicUtil.isOptionalVersion(newGradeid, i)) {
							alertNeedVersion(i + 1);
							return;
						}
					}
				}
				// Empty slots are skipped, so {"12", null, "30"} builds ",12,30" and the substring
				// below drops the leading comma to give "12,30".
				for (int i = 0; i < newBookversionIds.length; i++) {
					if (StringUtils.isNotEmpty(newBookversionIds[i])) {
						newVersions += "," + newBookversionIds[i];
					}
				}
				newVersions = newVersions.substring(1);

				// The user is updated once the server confirms the save.
				post(requestPostUserbookversions, HttpUtil.requestPostUserbookversions(newGradeid, newVersions));
			}
		});
		// The grade row and each of the three subject rows get a listener that builds its dialog
		// on click.
		init_select_grade_dialog();
		for (int subjectid = 1; subjectid < 4; subjectid++) {
			setSubjectEvent(subjectid);
		}

	}

	/**
	 * Takes the one-based subject number; values outside 1 to 3 show nothing.
	 */
	private void alertNeedVersion(int subjectid) {
		switch (subjectid) {
		case 1:
			alertText(R.string.note_book_version_1);
			break;
		case 2:
			alertText(R.string.note_book_version_2);
			break;
		case 3:
			alertText(R.string.note_book_version_3);
			break;
		}
	}

	private void setSubjectEvent(int subjectid) {
		init_select_version_dialog(subjectid);
	}

	/**
	 * Stores the picked version in the slot for its own subject id, so subject 2 lands in index 1,
	 * then redraws the rows.
	 */
	private void changeBookversion(Bookversion bookversion) {
		newBookversionIds[bookversion.getSubjectid() - 1] = bookversion.getId();
		ResumeDatas();
	}

	@Override
	public void OnReceive(String content, String requestname) throws JsonParseException {
		// Only the user-book-versions request is handled; other request names are ignored.
		switch (requestname) {
		case requestPostUserbookversions:
			handleRequestPostUserbookversions(content);
			break;
		}
	}

	private void handleRequestPostUserbookversions(String content) throws JsonParseException {
		// On success code 0, copies the posted grade and ids into the shared user and resets the
		// course recommendation notice before the refresh check. Any other code shows the server's
		// error message and closes the screen with nothing copied.
		BaseBean bean = JsonParser.parseObject(this, content, BaseBean.class);
		if (bean.getCode() == 0) {
			TiguApplication.user.setGradeid(newGradeid);
			TiguApplication.user.setVersions(newVersions);
			SharedUtil.resetCourseRecommNotify(this);
	        checkReMatchResult();

		} else {
			alertText(bean.getErrormsg());
			finish();
		}
	}

	/**
	 * Scans the slots in order and stops at the first id whose local record has type 1, showing
	 * the refresh dialog. If no slot qualifies, including when all slots are null or missing from
	 * the database, the no-refresh dialog is shown instead.
	 */
	private void checkReMatchResult() {
		for(String id : newBookversionIds){
			if(id != null){
				Log.d(TAG, id);
				Bookversion bookversion = DBUtil.getBookversion(getApplication(), id);
				if(bookversion != null && bookversion.getType() == 1){
					showRefreshBookDialog();
					return;
				}
			}
		}
		showRefreshBookNoneDialog();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A positive gradeid extra switches the grade and clears all versions; zero or a missing
		// extra keeps the grade, but the rows are redrawn either way.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_SELECT_GRADE:
				int v = data.getIntExtra("gradeid", 0);
				if (v > 0) {
					chgGrade(v);
				}
				ResumeDatas();
				break;
			}
		}
	}

	/**
	 * Changing grade discards the version id in every slot.
	 */
	private void chgGrade(int gradeid) {
		newGradeid = gradeid;
		int l = newBookversionIds.length;
		for (int i = 0; i < l; i++) {
			newBookversionIds[i] = null;
		}
	}

	@Override
	public void ResumeDatas() {
		// A grade of zero leaves the grade label in its unselected look.
		if (newGradeid > 0) {
			tv_grade.setTextColor(Color.WHITE);
			tv_grade.setText(DicUtil.getGradeName(newGradeid));
			tv_grade.setBackgroundResource(R.drawable.shape_round_rectangle_fill);
		}
		// The first subject row is always shown; the other two appear only for grades above 7, so
		// picking 6 or 7 in the grade dialog shows one row and picking 8 or 9 shows three.
		vgs[0].setVisibility(View.VISIBLE);
		tvs[0].setText(R.string.selectplease);
		if (newGradeid > 7) {
			vgs[1].setVisibility(View.VISIBLE);
		} else {
			vgs[1].setVisibility(View.GONE);
		}
		if (newGradeid > 7) {
			vgs[2].setVisibility(View.VISIBLE);
		} else {
			vgs[2].setVisibility(View.GONE);
		}
		int l = vgs.length;
		// Each slot whose id resolves in the local database shows that version's name highlighted.
		// A null id, or one with no record, falls back to the grey prompt, which also overwrites
		// any highlight left from an earlier grade.
		for (int i = 0; i < l; i++) {
			if (newBookversionIds[i] != null) {
				Bookversion bookversion = DBUtil.getBookversion(getApplication(), newBookversionIds[i]);
				if (bookversion != null) {
					tvs[i].setTextColor(Color.WHITE);
					tvs[i].setText(bookversion.getName());
					tvs[i].setBackgroundResource(R.drawable.shape_round_rectangle_fill);
					continue;
				}
			}
			tvs[i].setTextColor(Color.DKGRAY);
			tvs[i].setText(R.string.selectplease);
			tvs[i].setBackgroundResource(R.color.white);
		}
	}

	/**
	 * Restores the grade from the gradeid field, which the grade dialog sets just before calling
	 * this, and replaces the slot array so every version is cleared.
	 */
	private void reloadData() {
		newGradeid = gradeid;
		newBookversionIds = new String[3];
		ResumeDatas();
	}

	/**
	 * Shown after a successful save when a type 1 version was picked; two seconds later it closes
	 * through updateDataHandler, which then opens the confirmation dialog.
	 */
	private void showRefreshBookDialog(){
		dialog_RefreshBook = new Dialog(this, R.style.NotWanted);
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.dialog_refresh_user_courses, null);
		dialog_RefreshBook.setContentView(view);
		dialog_RefreshBook.setCancelable(true);
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.gravity = Gravity.CENTER;
		dialogWindow.setAttributes(lp);
		dialog_RefreshBook.getWindow().setLayout(DensityUtil.dip2px(getApplicationContext(), 300), DensityUtil.dip2px(getApplicationContext(), 200));
		dialog_RefreshBook.show();
		// close the refresh dialog after two seconds and show the confirmation
		Thread thread = new Thread(){
			public void run(){
				try {
					sleep(2000);
					// The worker thread only posts a message, so the dismissal and the next dialog
					// run on the main thread.
					updateDataHandler.sendEmptyMessage(dismissRefreshBookDialog);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		};
		thread.start();
	}
	/**
	 * Acknowledges a save that needs no course refresh; its button only dismisses the dialog and
	 * the screen stays open.
	 */
	private void showRefreshBookNoneDialog(){
		dialog_RefreshBook_none = new Dialog(this, R.style.NotWanted);
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.dialog_refresh_user_courses_none, null);
		dialog_RefreshBook_none.setContentView(view);
		dialog_RefreshBook_none.setCancelable(true);
		dialog_RefreshBook_none.getWindow().setLayout(DensityUtil.dip2px(getApplicationContext(), 300), DensityUtil.dip2px(getApplicationContext(), 150));
		Button btn_submit = (Button) view.findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog_RefreshBook_none.dismiss();
			}
		});
		dialog_RefreshBook_none.show();
	}
	/**
	 * Not cancelable, so its button is the only way out; the button reports RESULT_OK to the
	 * caller and finishes.
	 */
	private void showRefreshBookOkDialog(){
		dialog_RefreshBookOk = new Dialog(this, R.style.NotWanted);
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.dialog_refresh_user_courses_ok, null);
		dialog_RefreshBookOk.setContentView(view);
		dialog_RefreshBookOk.setCancelable(false);
		dialog_RefreshBookOk.getWindow().setLayout(DensityUtil.dip2px(getApplicationContext(), 300), DensityUtil.dip2px(getApplicationContext(), 150));
		Button btn_submit = (Button) view.findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				handleRefreshBookOk();
			}
		});
		dialog_RefreshBookOk.show();
	}
	private void handleRefreshBookOk() {
		dialog_RefreshBookOk.dismiss();
		Intent intent = new Intent();
		setResult(RESULT_OK,intent);
		finish();
		
	}
	private void dismissRefreshBookDialog(){
		dialog_RefreshBook.dismiss();
		showRefreshBookOkDialog();
	}
	/**
	 * Message code for updateDataHandler; it shares its name with the method it triggers.
	 */
	private final int dismissRefreshBookDialog = 1;


	/**
	 * Created during field initialisation on the main thread, so messages sent from the timer
	 * thread are handled on the UI thread.
	 */
	private Handler updateDataHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what){
				case dismissRefreshBookDialog:
					SelectGradeUserBookVersionActivity.this.dismissRefreshBookDialog();
					break;
			}
		}
	};

	/**
	 * The listener keeps one dialog and four labels for its lifetime but re-inflates the layout on
	 * every click.
	 */
	private void init_select_grade_dialog() {
		rl_grade.setOnClickListener(new OnClickListener() {
			private Dialog grade_dialog = new Dialog(SelectGradeUserBookVersionActivity.this, R.style.NotWanted);
			private TextView[] tv_grades = new TextView[4];

			@Override
			public void onClick(View v) {
				LayoutInflater inflater = getLayoutInflater();
				View view = inflater.inflate(R.layout.dialog_select_grade, null);

				grade_dialog.setContentView(view);
				grade_dialog.setCancelable(true);
				Window dialogWindow = getWindow();
				WindowManager.LayoutParams lp = dialogWindow.getAttributes();
				lp.gravity = Gravity.CENTER;
				dialogWindow.setAttributes(lp);
				grade_dialog.getWindow().setLayout(DensityUtil.dip2px(getApplicationContext(), 300), DensityUtil.dip2px(getApplicationContext(), 320));
				// Labels tv_6 to tv_9 sit at indices 0 to 3, so index i stands for grade i + 6.
				tv_grades[0] = (TextView) view.findViewById(R.id.tv_6);
				tv_grades[1] = (TextView) view.findViewById(R.id.tv_7);
				tv_grades[2] = (TextView) view.findViewById(R.id.tv_8);
				tv_grades[3] = (TextView) view.findViewById(R.id.tv_9);
				// Zero means no grade yet; otherwise assumes gradeid is between 6 and 9.
				if (gradeid > 0) {
					initGrade(gradeid);
				}
				initDialogListener();
				grade_dialog.show();
			}

			private void initDialogListener() {
				for (int i = 0; i < tv_grades.length; i++) {
					final int p = i;
					tv_grades[i].setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Turns the label index back into a grade, e.g. index 2 gives grade 8.
							int i = p + 6;
							changeToGrade(i);
						}
					});
				}
			}

			// The index is the grade minus 6, so grade 9 highlights tv_grades[3].
			private void initGrade(int i) {
				tv_grades[i - 6].setBackgroundResource(R.drawable.shape_round_rectangle_fill);
				tv_grades[i - 6].setTextColor(Color.WHITE);
			}

			// Writes the outer gradeid, so reloadData applies it and the next opening of the
			// dialog highlights it.
			private void changeToGrade(int i) {
				initGrade(i);
				gradeid = i;
				selectGrade();
			}

			private void selectGrade() {
				reloadData();
				grade_dialog.dismiss();
			}
		});
	}

	/**
	 * Each subject row gets its own listener with its own dialog and pending choice; subjectid is
	 * one-based.
	 */
	private void init_select_version_dialog(final int subjectid) {
		vgs[subjectid - 1].setOnClickListener(new OnClickListener() {
			private Dialog version_dialog = new Dialog(SelectGradeUserBookVersionActivity.this, R.style.NotWanted);
			private TextView tv_subject;
			private TextView tv_other_note;
			private Button btn_submit;

			private SelectUserBookVersionAdapter adapter;
			private GridView gv_version;

			private Bookversion bookversion;

			private SelectUserBookVersionOtherAdapter otherAdapter;
			private GridView gv_version_other;

			// The version adapter reports a tap by sending a message whose bundle holds the chosen
			// Bookversion under "Bookversion"; that version becomes the pending choice. Because
			// dispatchMessage is overridden, every message is handled whatever its what value.
			public Handler handler = new Handler() {
				public void dispatchMessage(android.os.Message msg) {
					Bookversion serializable = (Bookversion) msg.getData().getSerializable("Bookversion");
					bookversion = serializable;
				}
			};
			// Any message from the other-versions adapter switches the dialog to type 2 versions:
			// it hides the other grid and the subject label, shows the subject's note and reloads
			// the list.
			private Handler otherHandler = new Handler() {
				public void dispatchMessage(android.os.Message msg) {
					gv_version_other.setVisibility(View.GONE);
					tv_subject.setVisibility(View.GONE);
					show_other_note();
					versionType = 2;
					initVersionData();
				}
			};

			private void setSubjectName() {
				switch (subjectid) {
				case 1:
					tv_subject.setText(R.string.subject_name_1);
					break;
				case 2:
					tv_subject.setText(R.string.subject_name_2);
					break;
				case 3:
					tv_subject.setText(R.string.subject_name_3);
					break;
				}
			}

			private void show_other_note() {
				switch (subjectid) {
				case 1:
					tv_other_note.setText(R.string.note_book_version_other_1);
					break;
				case 2:
					tv_other_note.setText(R.string.note_book_version_other_2);
					break;
				case 3:
					tv_other_note.setText(R.string.note_book_version_other_3);
					break;
				}
			}

			// 1 for the regular list and 2 after switching to other versions; initVersionData
			// queries by it and updateVersion checks it.
			private int versionType;

			List<Bookversion> list;

			@Override
			public void onClick(View v) {
				LayoutInflater inflater = getLayoutInflater();
				View view = inflater.inflate(R.layout.dialog_select_user_bookversion_single, null);

				version_dialog.setContentView(view);
				version_dialog.setCancelable(true);

				tv_subject = (TextView) view.findViewById(R.id.tv_subject);
				setSubjectName();

				tv_other_note = (TextView) view.findViewById(R.id.tv_other_note);

				btn_submit = (Button) view.findViewById(R.id.btn_submit);

				// The adapter gets the handler for tap reports and the slot's current id.
				adapter = new SelectUserBookVersionAdapter(SelectGradeUserBookVersionActivity.this, handler,
						newBookversionIds[subjectid - 1]);
				gv_version = (GridView) view.findViewById(R.id.gv_version);
				gv_version.setAdapter(adapter);

				otherAdapter = new SelectUserBookVersionOtherAdapter(getApplicationContext(), otherHandler, 1);
				gv_version_other = (GridView) view.findViewById(R.id.gv_version_other);
				gv_version_other.setAdapter(otherAdapter);

				// Each opening starts at type 1 and preloads the pending choice from the slot's
				// current id, so pressing submit without tapping keeps the existing version.
				versionType = 1;
				bookversion = null;
				if (newBookversionIds[subjectid - 1] != null) {
					bookversion = DBUtil.getBookversion(getApplication(), newBookversionIds[subjectid - 1]);
				}
				initVersionData();

				initDialogListener();

				version_dialog.show();
			}

			private void initDialogListener() {
				btn_submit.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Without a pending choice the user is alerted and the dialog stays open.
						if (bookversion == null) {
							alertText("请选择版本");
							return;
						}
						updateVersion();
					}
				});
			}

			private void initVersionData() {
				// Lists versions from the local database for the working grade, this subject and
				// the current type.
				list = DBUtil.getBookversions(getApplication(), newGradeid, subjectid, versionType);

				adapter.setDatas(list);
				adapter.notifyDataSetChanged();
			}

			private void updateVersion() {
				changeBookversion(bookversion);
				version_dialog.dismiss();
				// Choosing a type 2 version also shows the feedback dialog once the slot is
				// updated.
				if(versionType == 2){
					showBookversionOtherFeedbackDialog();
				}
			}


		});
	}
	/**
	 * Shown after a type 2 version is picked; its button only dismisses the dialog.
	 */
	private void showBookversionOtherFeedbackDialog(){
		dialog_BookversionOther = new Dialog(this, R.style.NotWanted);
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.dialog_select_user_bookversion_other_ok, null);
		dialog_BookversionOther.setContentView(view);
		dialog_BookversionOther.setCancelable(true);
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.gravity = Gravity.CENTER;
		dialogWindow.setAttributes(lp);
		dialog_BookversionOther.getWindow().setLayout(DensityUtil.dip2px(getApplicationContext(), 300), DensityUtil.dip2px(getApplicationContext(), 200));
		Button btn_submit = (Button) view.findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				handleBookversionOtherFeedbackSubmit();
			}
		});
		dialog_BookversionOther.show();
	}
	private void handleBookversionOtherFeedbackSubmit() {
		dialog_BookversionOther.dismiss();
		
	}
}
