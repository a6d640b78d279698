/*
 * Shows a three-step picker in which the user chooses a grade, then a subject, then a textbook
 * version from grids filled by BookDBUtil, and opens SearchBookActivity with the chosen version.
 * Each grid adapter reports taps through its own Handler, whose handleMessage forwards to the
 * matching handle method. That method stores the choice and refills the next grid: a grade reloads
 * the subjects and empties the versions, and a subject reloads the versions. showDialog must run
 * before any tap, since it sets context and creates the adapters the handlers use. The optional
 * mHandler is told when the dialog shows and when it is cancelled.
 */
package com.ralvitix.app.book.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnShowListener;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;

import com.ralvitix.app.TiguApplication;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.bean3.Bookversion;
import com.ralvitix.app.bean3.Grade;
import com.ralvitix.app.bean3.Subject;
import com.ralvitix.app.book.activity.SearchBookActivity;
import com.ralvitix.app.book.adapter.BookVersionAdapter;
import com.ralvitix.app.book.util.BookDBUtil;
import com.ralvitix.app.course.adapter.CourseFilterGradeAdapter;
import com.ralvitix.app.course.adapter.CourseFilterSubjectAdapter;
import com.ralvitix.app.framework.BaseDialog;

public class AlertDialogForBooksFilter extends BaseDialog {

	Dialog searchDialog;

	/**
	 * Handlers made with the no-argument constructor bind to the looper of the thread that builds
	 * this object, so it has to be built on a thread with a looper, normally the UI thread.
	 */
	Handler clickGradeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			handleGradeSelect(msg);
		}
	};

	Handler clickSujectHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			handleSubjectSelect(msg);
		}
	};

	Handler clickVersionHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			handleVersionSelect(msg);
		}
	};

	private GridView gv_grades;
	private Grade selectedGrade;
	private CourseFilterGradeAdapter courseFilterGradeAdapter;

	private GridView gv_subjects;
	private Subject selectedSubject;
	private CourseFilterSubjectAdapter courseFilterSubjectAdapter;

	private BookVersionAdapter bookVersionAdapter;
	private GridView gv_versions;
	private Bookversion selectedBookversion;

	private Button ljj_btn_ok;
	Activity context;
	/**
	 * Any value other than 2 leaves the calling activity open after the search starts.
	 */
	private int dialogfrom=0;// 为2时跳转前先finish当前页面

	/**
	 * Optional; when it is null, the show and cancel notifications are skipped.
	 */
	private Handler mHandler;
	
	/**
	 * Codes sent to mHandler: dialogDismiss when the dialog is cancelled, dialogShow once its
	 * window is shown.
	 */
	public static final int dialogDismiss = 0x02;
	public static final int dialogShow = 0x03;
	public AlertDialogForBooksFilter(int dialogFrom){
		this.dialogfrom=dialogFrom;
	}
	
	public AlertDialogForBooksFilter(int dialogFrom,Handler mHandler){
		this.dialogfrom=dialogFrom;
		this.mHandler = mHandler;
	}
	
	//提供外部dialog的访问
	public Dialog getDialog(){
		return searchDialog;
	}

	/**
	 * Reads the Grade stored under the key "Grade" and clears the subject choice. It then loads
	 * that grade's subjects and empties the version grid, since versions depend on both grade and
	 * subject.
	 */
	private void handleGradeSelect(Message msg) {

		selectedGrade = (Grade) msg.getData().getSerializable("Grade");

		selectedSubject = null;

		courseFilterSubjectAdapter.setDatas(BookDBUtil.getSubjects(
				context.getApplication(), selectedGrade.getId()));
		courseFilterSubjectAdapter.notifyDataSetChanged();

		bookVersionAdapter.clearDatas();
		bookVersionAdapter.notifyDataSetChanged();

	}

	private void handleSubjectSelect(Message msg) {
		// A subject tapped before any grade comes from the grade-less list loaded in showDialog.
		// It is refused here, so getBookversions always gets a grade id.
		if (selectedGrade == null) {
			alertText(context, "请选择年级！");
			return;
		}

		selectedSubject = (Subject) msg.getData().getSerializable("Subject");
		// The old version choice belongs to the previous subject, so it is dropped before the new
		// list is loaded.
		selectedBookversion = null;
		bookVersionAdapter.clearDatas();

		bookVersionAdapter.setDatas(BookDBUtil.getBookversions(
				context.getApplication(), selectedGrade.getId(),
				selectedSubject.getId()));
		bookVersionAdapter.notifyDataSetChanged();

	}

	/**
	 * Only records the choice; nothing is reloaded because the version is the last step.
	 */
	private void handleVersionSelect(Message msg) {
		selectedBookversion = (Bookversion) msg.getData().getSerializable(
				"Bookversion");

	}

	public void showDialog(Activity context) {
		this.context = context;
		searchDialog = new Dialog(context, R.style.MyDialog2);
		//返回键退出
		searchDialog.setOnCancelListener(new OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				if (mHandler!=null)
				mHandler.obtainMessage(dialogDismiss).sendToTarget();
			}
        });
		
        searchDialog.setOnShowListener(new OnShowListener() {
        	public void onShow(DialogInterface dialog){
        		if (mHandler!=null)
        		mHandler.obtainMessage(dialogShow).sendToTarget();
        	}
		});

		searchDialog.getWindow().setGravity(Gravity.CENTER);
		View view = context.getLayoutInflater().inflate(
				R.layout.dialog_for_books_filter, null);
		searchDialog.setContentView(view);

		searchDialog.setCanceledOnTouchOutside(true);

		// Width is the screen width minus 5 dp on each side, converted with the density. For
		// example, a width of 1080 and a density of 3 give 1080 - 10 * 3 = 1050.
		WindowManager.LayoutParams lp = searchDialog.getWindow()
				.getAttributes();
		// 对话框的宽度
		int left = 5;
		int right = 5;

		lp.width = (int) (TiguApplication.SCREEN_WIDTH - (left + right)
				* TiguApplication.SCREEN_DENSITY);

		searchDialog.getWindow().setAttributes(lp);

		gv_grades = (GridView) view.findViewById(R.id.gv_grades);
		courseFilterGradeAdapter = new CourseFilterGradeAdapter(context,
				clickGradeHandler);
		gv_grades.setAdapter(courseFilterGradeAdapter);
		// The grade grid starts full and the subject grid starts with subjects not tied to a
		// grade. The version grid stays empty until a subject is picked.
		courseFilterGradeAdapter.setDatas(BookDBUtil.getGrades(context
				.getApplication()));

		gv_subjects = (GridView) view.findViewById(R.id.gv_subjects);
		courseFilterSubjectAdapter = new CourseFilterSubjectAdapter(context,
				clickSujectHandler);
		gv_subjects.setAdapter(courseFilterSubjectAdapter);

		courseFilterSubjectAdapter.setDatas(BookDBUtil.getSubjects(context
				.getApplication()));

		bookVersionAdapter = new BookVersionAdapter(context,
				clickVersionHandler);
		gv_versions = (GridView) view.findViewById(R.id.gv_versions);
		gv_versions.setAdapter(bookVersionAdapter);

		ljj_btn_ok = (Button) view.findViewById(R.id.ljj_btn_ok);
		initEvent();
		searchDialog.show();

	}

	private void initEvent() {
		ljj_btn_ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				chk();
			}

		});

	}

	/**
	 * Checks grade, subject and version in that order and prompts only for the first one missing,
	 * so the button does nothing until all three are set.
	 */
	private void chk() {
		if (selectedGrade == null) {
			alertText(context, "请选择年级！");
			return;
		}
		if (selectedSubject == null) {
			alertText(context, "请选择学科！");
			return;
		}
		if (selectedBookversion == null) {
			alertText(context, "请选择版本！");
			return;
		}

		// cancel() rather than dismiss() is used so the cancel listener also sends dialogDismiss
		// to mHandler before the new activity starts.
		searchDialog.cancel();

		Intent intent = new Intent();
		intent.setClass(context, SearchBookActivity.class);
		intent.putExtra("Bookversion", selectedBookversion);
		// With dialogfrom 2 the current activity is finished before the search activity starts, so
		// the back key does not lead back to it.
		if (dialogfrom == 2) {
			context.finish();
		}
		context.startActivity(intent);
	}

}
