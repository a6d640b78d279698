/*
 * A dialog of three grids in which the user picks a grade, then a subject, then a version. Grades
 * and all subjects are loaded when it opens. Picking a grade reloads the subjects for that grade
 * and clears the versions. Picking a subject loads the matching versions. The grid adapters report
 * taps through the click handlers, with the tapped item as a serializable bundle entry. OK starts
 * KnowledgeStructureActivity only when all three are chosen, and the caller's handler is told when
 * the dialog shows or is cancelled.
 */
package com.ralvitix.app.course.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;

import com.ralvitix.app.TiguApplication;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.bean3.Grade;
import com.ralvitix.app.bean3.Subject;
import com.ralvitix.app.course.activity.KnowledgeStructureActivity;
import com.ralvitix.app.course.adapter.CourseFilterAdapter;
import com.ralvitix.app.course.adapter.CourseFilterGradeAdapter;
import com.ralvitix.app.course.adapter.CourseFilterSubjectAdapter;
import com.ralvitix.app.course.bean.CourseFilter;
import com.ralvitix.app.course.util.CourseDBUtil;
import com.ralvitix.app.framework.BaseDialog;

public class AlertDialogForCourseFilter extends BaseDialog implements View.OnClickListener {

	private Dialog					searchDialog;

	private View					view;

	private Button					ljj_btn_ok;

	private GridView				gv_grades, gv_subjects, gv_versions;

	/**
	 * Together with the next two fields, the current picks; a grade pick clears subject and
	 * version, and a subject pick clears the version.
	 */
	private Grade					selectedGrade;
	
	private Subject					selectedSubject;
	
	private CourseFilter			selectedCourseFilter;
	
	private CourseFilterGradeAdapter	courseFilterGradeAdapter;

	private CourseFilterSubjectAdapter	courseFilterSubjectAdapter;

	private CourseFilterAdapter			courseFilterAdapter;

	private String				TAG = "AlertDialogForCourseFilter";

	private Activity			context;

	/**
	 * What code sent to the caller's handler; the cancel listener that is actually active, set in
	 * initEvent, sends 1010 instead.
	 */
	public static final int		dialog_dismiss	= 2;

	public static final int		dialog_show		= 3;

	private Handler			handler;

	/**
	 * The handler may be null; every send checks for null first.
	 */
	public AlertDialogForCourseFilter(Handler handler) {
		this.handler = handler;
	}

	public void showDialog(Activity context) {
		this.context = context;
		searchDialog = new Dialog(context, R.style.MyDialog2);
		searchDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (handler != null) {
					handler.obtainMessage(dialog_dismiss).sendToTarget();
				}
			}
		});
		searchDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				if (handler != null) {
					handler.obtainMessage(dialog_show).sendToTarget();
				}
			}
		});
		searchDialog.getWindow().setGravity(Gravity.CENTER);
		view = context.getLayoutInflater().inflate(R.layout.activity_filter_course, null);
		searchDialog.setContentView(view);
		searchDialog.setCanceledOnTouchOutside(true);
		WindowManager.LayoutParams lp = searchDialog.getWindow().getAttributes();
		// Width is the screen width less 10 dp in pixels, e.g. 1080 − 10 × 3.0 = 1050.
		lp.width = (int) (TiguApplication.SCREEN_WIDTH - 10 * TiguApplication.SCREEN_DENSITY);
		searchDialog.getWindow().setAttributes(lp);
		gv_grades = (GridView) view.findViewById(R.id.gv_grades);
		courseFilterGradeAdapter = new CourseFilterGradeAdapter(context, clickGradeHandler);
		gv_grades.setAdapter(courseFilterGradeAdapter);
		courseFilterGradeAdapter.setDatas(CourseDBUtil.getGrades(context.getApplication()));
		
		gv_subjects = (GridView) view.findViewById(R.id.gv_subjects);
		courseFilterSubjectAdapter = new CourseFilterSubjectAdapter(context, clickSujectHandler);
		gv_subjects.setAdapter(courseFilterSubjectAdapter);
		// Until a grade is picked, the subject grid lists subjects from every grade.
		courseFilterSubjectAdapter.setDatas(CourseDBUtil.getSubjects(context.getApplication()));
		
		gv_versions = (GridView) view.findViewById(R.id.gv_versions);
		courseFilterAdapter = new CourseFilterAdapter(context, clickVersionHandler);
		// The version grid gets no data here; handleSubjectSelect fills it.
		gv_versions.setAdapter(courseFilterAdapter);
		
		ljj_btn_ok = (Button) view.findViewById(R.id.ljj_btn_ok);

		// Must run after ljj_btn_ok is found and before show, so that the button and the cancel
		// behaviour are ready.
		initEvent();

		searchDialog.show();
	}

	private void initEvent() {
		// Setting this listener replaces the one set in showDialog, so a cancel sends a message
		// with what 1010 and an empty bundle, then dismisses.
		searchDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (handler != null) {
					Message message = new Message();
					Bundle bundle = new Bundle();
					message.setData(bundle);
					message.what = 1010;
					handler.sendMessage(message);
				}
				searchDialog.dismiss();
			}
		});

		ljj_btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks grade, then subject, then version; the first missing pick shows a prompt
				// and keeps the dialog open.
				if (selectedGrade == null) {
					alertText(context, "请选择年级！");
				} else if (selectedSubject == null) {
					alertText(context, "请选择学科！");
				} else if (selectedCourseFilter == null) {
					alertText(context, "请选择版本！");
				} else {
					Intent courseStructureActivity = new Intent(context, KnowledgeStructureActivity.class);
					courseStructureActivity.putExtra("CourseFilter", selectedCourseFilter);
					searchDialog.dismiss();
					context.startActivity(courseStructureActivity);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * These handlers are built during construction with the no-argument Handler, so they are bound
	 * to the Looper of the thread that creates the dialog.
	 */
	Handler	clickGradeHandler	= new Handler() {
									@Override
									public void handleMessage(Message msg) {
										handleGradeSelect(msg);
									}
								};
	private void handleGradeSelect(Message msg) {
		selectedGrade = (Grade) msg.getData().getSerializable("Grade");
		// Clearing the lower picks keeps a subject or version chosen under another grade from
		// being submitted.
		selectedSubject = null;
		selectedCourseFilter = null;
		courseFilterSubjectAdapter.setDatas(CourseDBUtil.getSubjects(context.getApplication(), selectedGrade.getId()));
		courseFilterSubjectAdapter.notifyDataSetChanged();
		courseFilterAdapter.clearDatas();
		courseFilterAdapter.notifyDataSetChanged();
	}

	Handler	clickSujectHandler	= new Handler() {
									@Override
									public void handleMessage(Message msg) {
										handleSubjectSelect(msg);
									}
								};
	private void handleSubjectSelect(Message msg) {
		// All subjects are shown before a grade is picked, so a subject tap without a grade only
		// shows a prompt and is ignored.
		if (selectedGrade == null) {
			alertText(context, "请选择年级！");
		} else {
			selectedSubject = (Subject) msg.getData().getSerializable("Subject");
			selectedCourseFilter = null;
			courseFilterAdapter.setDatas(CourseDBUtil.getCourseFilters(context.getApplication(), selectedGrade.getId(), selectedSubject.getId()));
			courseFilterAdapter.notifyDataSetChanged();
		}
	}
	
	Handler	clickVersionHandler	= new Handler() {
									@Override
									public void handleMessage(Message msg) {
										handleVersionSelect(msg);
									}
								};
	private void handleVersionSelect(Message msg) {
		// Only records the choice; OK reads it later.
		selectedCourseFilter = (CourseFilter) msg.getData().getSerializable("CourseFilter");
	}

}
