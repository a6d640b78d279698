/*
 * Shows the signed-in user's photo-search history as a paged, pull-to-refresh list filtered by
 * subject. From that list the user can delete entries, open text or video answers, and report an
 * unwanted answer. Every server call goes out through get with one of the request-action paths,
 * and OnReceive routes each reply by that path. List replies go to initHistory, which merges pages
 * into listImgSearchResults and reallocates deletestates to match. The detailQuerySN and
 * notWantedResult fields let only one answer-detail request and one not-wanted report run at a
 * time, and ResumeDatas clears both. A push with code 1000 triggers a result query whose reply
 * replaces the matching row.
 */
package com.ralvitix.app.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.TiguApplication;
import com.ralvitix.app.XListView.XListView;
import com.ralvitix.app.adapter.QuestionsHistoryAdapter;
import com.ralvitix.app.base.BaseParseBean;
import com.ralvitix.app.bean.ImgSearchResult;
import com.ralvitix.app.bean.ImgSearchResultBean;
import com.ralvitix.app.bean.ImgSearchResultHistroyBean;
import com.ralvitix.app.bean.QuestionAnswerBean;
import com.ralvitix.app.bean.QuestionSearchResult;
import com.ralvitix.app.framework.JsonParseException;
import com.ralvitix.app.http.HttpUtil;
import com.ralvitix.app.login.TiGuLogin;
import com.ralvitix.app.model.Constants;
import com.ralvitix.app.model.SharedUtil;
import com.ralvitix.app.msg.getui.IGetuiPayloadUser;
import com.ralvitix.app.player.PlayerActivity;
import com.ralvitix.app.simpleobjects.SelfProfile;
import com.ralvitix.app.util.DensityUtil;
import com.ralvitix.app.util.JsonParser;
import com.ralvitix.app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史图片搜题记录
 */
public class QuestionsHistroyActivity extends BaseActivity implements XListView.IXListViewListener, IGetuiPayloadUser {

	private static final String TAG = "QuestionsHistroyActivity";
	/**
	 * Error-type codes passed to answerNotWant through submitNotWanted: 1 from the likes button, 2
	 * from the diff button.
	 */
	private static final int PUSH_ERROR_LIKES = 1;
	private static final int PUSH_ERROR_DIFF = 2;
	private XListView lv_historyphoto;
	private Handler handler;
	/**
	 * Page requested by the next list call. A fresh load resets it to 1, onLoadMore increments it,
	 * and initHistory clears the list only when it is 1.
	 */
	private int pageno = 1;
	private QuestionsHistoryAdapter histroyAdapter;
	/**
	 * The same list instance is handed to QuestionsHistoryAdapter in setDatas, so every change
	 * here must be followed by notifyDataSetChanged to reach the screen.
	 */
	private List<ImgSearchResult> listImgSearchResults;
	/**
	 * Each request path also serves as the key that OnReceive and OnJsonParseException compare
	 * against requestname.
	 */
	private static String requestAction_list = "tiguAS/question/historyQueryList/query";
	private static String requestAction_anwserDetail = "tiguAS/myEvaluationList/question/query";
	private static String requestAction_anwser_not_wanted = "tiguAS/question/pushError";
	private static String requestAction_resultquery = "tiguAS/question/result/query";
	// 批量删除
	private static String requestAction_deleteitem = "tiguAS/question/history/delete";
	private LinearLayout ll_shortcut_delete;
	
	/**
	 * An empty value means all subjects; the math, physics and chemistry buttons set "1", "2" and
	 * "3". It is sent with every list request.
	 */
	private String subjectid = "";
	private TextView tv_confirm_delete;
	/**
	 * Holds one entry per row of listImgSearchResults: 1 means selected for deletion, 0 means not.
	 * A new all-zero array replaces it after every list reply and every successful delete. It is
	 * null before the first reply and after onDestroy, and being static it is shared by all
	 * instances.
	 */
	public static int deletestates[];
	
	/**
	 * Non-empty while an answer-detail request is pending, so openVideoAnswer ignores further taps
	 * until OnReceive or OnJsonParseException resets it to "".
	 */
	private String detailQuerySN = "";
	/**
	 * The row being reported as unwanted. It stays non-null from notWanted until submitNotWanted
	 * finishes or the dialog's cancel button is pressed.
	 */
	private ImgSearchResult notWantedResult = null;
	private ImageButton btn_back,btn_right,btn_right2;
	private TextView btn_text_right;
	private TextView tv_title;
	
	/**
	 * Request code 10, which onActivityResult answers by reloading page 1.
	 */
	private final int RESULTCODE = 10;
	private TextView tv_warnning;
	/**
	 * Set by selectSubject so that the next list reply clears the list once before adding its
	 * rows; initHistory then sets it back to false.
	 */
	private boolean isChangeSubject=false;
	/**
	 * Subject label shown on btn_text_right; it changes together with subjectid.
	 */
	private String selectionArgs = "全部";
	private CheckBox cb_all_selected;
	/**
	 * Toggled by btn_right. While true, the delete bar is visible and pull-refresh, pull-load and
	 * swipe-dismiss are switched off. Being static, it is reset in onDestroy.
	 */
	public static boolean isDeleteOperationItemshow = false;
	public static boolean allContralChecked = false;
	public boolean isSelfChange = true;
	
	/**
	 * Sets isSelfChange to false on every call before returning the select-all checkbox.
	 */
	public CheckBox getCb_all_selected() {
		isSelfChange = false;
		return cb_all_selected;
	}
	/**
	 * Clears both one-at-a-time guards, so openVideoAnswer and notWanted accept the next tap even
	 * if an earlier request or dialog never finished.
	 */
	@Override
	public void ResumeDatas() {
		Log.d(TAG, "ResumeDatas start");
		detailQuerySN = "";
		notWantedResult = null;
	}

	/**
	 * Loads page 1 for the current subject, or opens login when no user id is stored. Push
	 * registration happens in both cases and is undone in onDestroy.
	 */
	@Override
	public void initDatas() {
		Log.d(TAG, "initDatas start");
		handler = new Handler();
		listImgSearchResults = new ArrayList<ImgSearchResult>();
		// Every list request in this activity sends this shared date, which is reset to empty
		// here.
		Constants.HistoryDate = "";
		if (!StringUtils.isBlank(SharedUtil.getUserid(QuestionsHistroyActivity.this))) {
			get(
					requestAction_list,
					HttpUtil.questionsHistoryRequest(SharedUtil.getUserid(QuestionsHistroyActivity.this),
							String.valueOf(pageno), Constants.HistoryDate,subjectid));
		} else {
			Jump(TiGuLogin.class);
		}
		TiguApplication.regGetuiPayloadUser(this);
		Log.d(TAG, "initDatas end");
	}

	@Override
	public void setDatas() {
		// The adapter gets this activity and the live list, so later edits to listImgSearchResults
		// show up after a notifyDataSetChanged call.
		histroyAdapter = new QuestionsHistoryAdapter(QuestionsHistroyActivity.this, listImgSearchResults);
		lv_historyphoto.setAdapter(histroyAdapter);
	}

	/**
	 * Binds the title bar, list and delete bar, and wires three controls: the subject picker on
	 * btn_right2, the delete-mode toggle on btn_right, and the select-all checkbox.
	 */
	@Override
	public void initViews() {
		
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(R.string.histroytitle);
		btn_back = (ImageButton)findViewById(R.id.btn_back);
		
		
		btn_text_right = (TextView) findViewById(R.id.btn_text_right);
		btn_right = (ImageButton)findViewById(R.id.btn_right);
		btn_right2 = (ImageButton)findViewById(R.id.btn_right2);
		
		lv_historyphoto = (XListView)findViewById(R.id.lv_historyphoto);
		tv_warnning = (TextView)findViewById(R.id.tv_warnning);
		
		ll_shortcut_delete = (LinearLayout)findViewById(R.id.ll_shortcut_delete);
		tv_confirm_delete = (TextView)findViewById(R.id.tv_confirm_delete);
		cb_all_selected = (CheckBox)findViewById(R.id.cb_all_selected);
		
		btn_text_right.setText(selectionArgs);
		
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setBackgroundResource(R.drawable.history_list_delete_seletor);
		btn_right.setImageResource(R.drawable.history_list_delete_seletor);
		btn_right2.setVisibility(View.VISIBLE);
		btn_right2.setImageResource(R.drawable.subjects_history_selector);
		// The picker keeps one Dialog for the listener's lifetime. Each click inflates a fresh
		// layout into it and rebinds the four subject views and their listeners.
		btn_right2.setOnClickListener(new OnClickListener() {
			/** dialog对象 */
			private Dialog subject_dialog = new Dialog(QuestionsHistroyActivity.this, R.style.NotWanted);
			/** 所有的科目 */
			private TextView tv_all_subject;
			/** 数学 */
			private TextView tv_math;
			/** 物理 */
			private TextView tv_physics;
			/** 化学 */
			private TextView tv_chemistry;
			/** 科目选择框 */
			private LinearLayout ll_top_pup;
			@Override
			public void onClick(View v) {
				
				// Because the layout is inflated anew on each click, the text colours of the three
				// unselected subjects come from the layout rather than from the previous visit.
				View view = getLayoutInflater().inflate(R.layout.select_subject_dialog, null);
				subject_dialog.setContentView(view);
				subject_dialog.setCancelable(false);
				// These attributes belong to the activity's own window; the dialog's window is
				// sized separately on the next line.
				Window window = getWindow(); 
				WindowManager.LayoutParams params = window.getAttributes();
				params.gravity = Gravity.CENTER;
				window.setAttributes(params);
				// 300 by 200 dp, converted to pixels with DensityUtil.
				subject_dialog.getWindow().setLayout(DensityUtil.dip2px(getApplicationContext(), 300), DensityUtil.dip2px(getApplicationContext(), 200));
				
				tv_all_subject = (TextView) view.findViewById(R.id.tv_all_subject);
				tv_math = (TextView) view.findViewById(R.id.tv_math);
				tv_physics = (TextView) view.findViewById(R.id.tv_physics);
				tv_chemistry = (TextView) view.findViewById(R.id.tv_chemistry);
				ll_top_pup = (LinearLayout)view.findViewById(R.id.ll_top_pup);
				(view.findViewById(R.id.ll_bottom_pup)).setVisibility(View.GONE);
				ll_top_pup.setBackgroundResource(R.drawable.pup_bg_subjects_special);
				//此处为隐藏与取消部分，该拍照搜题的科目选择单独使用使用在科目选择dialog上
				((TextView) view.findViewById(R.id.tv_content)).setVisibility(View.GONE);
				
				// Each subject button restyles all four buttons so only the tapped one is
				// highlighted, stores its id and label, then calls selectSubject.
				initDialogListener();
				
				// Highlights the subject already in effect. For example, subjectid "2" gives the
				// physics button the chosen background and white text.
				if (StringUtils.isBlank(subjectid)) {
					tv_all_subject.setBackgroundResource(R.drawable.bg_choose);
					tv_all_subject.setTextColor(Color.WHITE);
					tv_math.setBackgroundResource(R.drawable.share_bg);
					tv_physics.setBackgroundResource(R.drawable.share_bg);
					tv_chemistry.setBackgroundResource(R.drawable.share_bg);
				} else if (subjectid.equals("1")) {
					tv_all_subject.setBackgroundResource(R.drawable.share_bg);
					tv_math.setBackgroundResource(R.drawable.bg_choose);
					tv_math.setTextColor(Color.WHITE);
					tv_physics.setBackgroundResource(R.drawable.share_bg);
					tv_chemistry.setBackgroundResource(R.drawable.share_bg);
				} else if (subjectid.equals("2")) {
					tv_all_subject.setBackgroundResource(R.drawable.share_bg);
					tv_math.setBackgroundResource(R.drawable.share_bg);
					tv_physics.setBackgroundResource(R.drawable.bg_choose);
					tv_physics.setTextColor(Color.WHITE);
					tv_chemistry.setBackgroundResource(R.drawable.share_bg);
				} else if (subjectid.equals("3")) {
					tv_all_subject.setBackgroundResource(R.drawable.share_bg);
					tv_math.setBackgroundResource(R.drawable.share_bg);
					tv_physics.setBackgroundResource(R.drawable.share_bg);
					tv_chemistry.setBackgroundResource(R.drawable.bg_choose);
					tv_chemistry.setTextColor(Color.WHITE);
				}
				
				subject_dialog.show();
			}
			
			/**
			 * 科目选择选择弹框事件
			 */
			private void initDialogListener() {
				// 全部
				tv_all_subject.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						tv_all_subject.setBackgroundResource(R.drawable.bg_choose);
						tv_math.setBackgroundResource(R.drawable.share_bg);
						tv_physics.setBackgroundResource(R.drawable.share_bg);
						tv_chemistry.setBackgroundResource(R.drawable.share_bg);
						tv_all_subject.setTextColor(Color.WHITE);
						tv_math.setTextColor(Color.BLACK);
						tv_physics.setTextColor(Color.BLACK);
						tv_chemistry.setTextColor(Color.BLACK);
						subjectid = "";
						selectionArgs = "全部";
						selectSubject();
						Log.i(TAG, subjectid);
					}

				});
				// 数学
				tv_math.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						tv_all_subject.setBackgroundResource(R.drawable.share_bg);
						tv_math.setBackgroundResource(R.drawable.bg_choose);
						tv_physics.setBackgroundResource(R.drawable.share_bg);
						tv_chemistry.setBackgroundResource(R.drawable.share_bg);
						tv_all_subject.setTextColor(Color.BLACK);
						tv_math.setTextColor(Color.WHITE);
						tv_physics.setTextColor(Color.BLACK);
						tv_chemistry.setTextColor(Color.BLACK);
						subjectid = "1";
						selectionArgs = "数学";
						selectSubject();
						Log.i(TAG, subjectid);
					}

				});
				// 物理
				tv_physics.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						tv_all_subject.setBackgroundResource(R.drawable.share_bg);
						tv_math.setBackgroundResource(R.drawable.share_bg);
						tv_physics.setBackgroundResource(R.drawable.bg_choose);
						tv_chemistry.setBackgroundResource(R.drawable.share_bg);
						tv_all_subject.setTextColor(Color.BLACK);
						tv_math.setTextColor(Color.BLACK);
						tv_physics.setTextColor(Color.WHITE);
						tv_chemistry.setTextColor(Color.BLACK);
						subjectid = "2";
						selectionArgs = "物理";
						selectSubject();
						Log.i(TAG, subjectid);
					}

				});
				// 化学
				tv_chemistry.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						tv_all_subject.setBackgroundResource(R.drawable.share_bg);
						tv_math.setBackgroundResource(R.drawable.share_bg);
						tv_physics.setBackgroundResource(R.drawable.share_bg);
						tv_chemistry.setBackgroundResource(R.drawable.bg_choose);
						tv_all_subject.setTextColor(Color.BLACK);
						tv_math.setTextColor(Color.BLACK);
						tv_physics.setTextColor(Color.BLACK);
						tv_chemistry.setTextColor(Color.WHITE);
						subjectid = "3";
						selectionArgs = "化学";
						selectSubject();
						Log.i(TAG, subjectid);
					}

				});
			}
			
			/**
			 * 科目选择
			 */
			private void selectSubject() {
				// Without a SelfProfile user id, this opens login and closes the activity.
				// Otherwise it reloads page 1 for the new subject, sets isChangeSubject so the
				// reply replaces the old rows, updates the label and closes the picker.
				if (StringUtils.isBlank(SelfProfile.getUserId())) {
					Jump(TiGuLogin.class);
					finish();
				} else {
					pageno = 1;
					get(
							requestAction_list,
							HttpUtil.questionsHistoryRequest(SharedUtil.getUserid(QuestionsHistroyActivity.this),
									String.valueOf(pageno), Constants.HistoryDate,subjectid));
					isChangeSubject = true;
					btn_text_right.setText(selectionArgs);
					subject_dialog.dismiss();
				}
			}
			
		});
		
		// Switches delete mode on or off by showing or hiding the delete bar and flipping the
		// static flag.
		btn_right.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 显示删除操作
				if(!isDeleteOperationItemshow) {
					ll_shortcut_delete.setVisibility(View.VISIBLE);
				} else {
					ll_shortcut_delete.setVisibility(View.GONE);
				}
				isDeleteOperationItemshow = !isDeleteOperationItemshow;
				
				if (isDeleteOperationItemshow == true) {
					// A list reply reallocates deletestates and drops any selections, so pulling
					// to refresh or load is disabled while selecting, along with swipe dismissal.
					lv_historyphoto.setPullLoadEnable(false);
					lv_historyphoto.setPullRefreshEnable(false);
					lv_historyphoto.setDismiss(false);
				} else {
					lv_historyphoto.setPullLoadEnable(true);
					lv_historyphoto.setPullRefreshEnable(true);
					lv_historyphoto.setDismiss(true);
				}
				
				histroyAdapter.notifyDataSetChanged();
			}
		});
		
		cb_all_selected.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Checking or unchecking the box sets every row to the same state. Until a list
				// response has allocated deletestates, nothing is changed.
				if (deletestates == null) {
					return;
				}
				if(cb_all_selected.isChecked()) {
					for (int i=0; i<deletestates.length; i++) {
						deletestates[i] = 1;
					}
				} else {
					for (int i=0; i<deletestates.length; i++) {
						deletestates[i] = 0;
					}
				}
				histroyAdapter.notifyDataSetChanged();
			}
		});
		
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.photohistory);
	}

	@Override
	public void setListener() {
		// This activity implements IXListViewListener and receives the list's onRefresh and
		// onLoadMore callbacks.
		lv_historyphoto.setXListViewListener(this);
		
		btn_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				whetherOpenHome();
				finish();
			}
		});
		
		// Swipe-to-delete handler for a single row. The row is removed locally and a delete
		// request is sent; on success, the reply reallocates deletestates to the new, shorter
		// size.
		lv_historyphoto.setOnDismissCallback(new XListView.OnDismissCallback() {
			/* 删除item
			 * */
			@Override
			public void onDismiss(int dismissPosition) {
				// dismissPosition runs one ahead of the list index, so position 1 maps to element
				// 0.
				String qid = listImgSearchResults.get(dismissPosition - 1).getSid() + "";
				if (!StringUtils.isBlank(qid)) {
					listImgSearchResults.remove(dismissPosition - 1);
					get(
							requestAction_deleteitem,
							HttpUtil.questionfavoritedeleteRequest(SelfProfile.getUserId(), qid));
				}
			}
		});
		
		// Confirms a batch delete of the rows marked in deletestates; nothing happens when no row
		// is marked.
		tv_confirm_delete.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This builds a comma-separated list of the selected sids, in list order. For
				// example, deletestates [1,0,1] over sids 7, 8 and 9 gives "7,9". The j counter
				// only decides whether a comma goes before the next sid. Only indexes present in
				// both deletestates and listImgSearchResults are read, and none before a list
				// response has allocated deletestates.
				if (deletestates == null) {
					return;
				}
				String sids = "";
				int j = 0;
				for (int i=0; i<deletestates.length && i<listImgSearchResults.size(); i++) {
					if(j > 0 && deletestates[i] == 1) {
						j++;
						sids += ","+listImgSearchResults.get(i) .getSid();
					} else if(deletestates[i] == 1) {
						j++;
						sids += listImgSearchResults.get(i) .getSid();
					}
				}
				
				if (!StringUtils.isBlank(sids)) {
					showListDeleteDialog(sids);
				}
			}
		});
	}
	
	/** 批量删除提示 */
	private void showListDeleteDialog(final String sids) {
		// Reuses the subject-dialog layout as a yes/no prompt by hiding its subject list. The left
		// button only closes the prompt; the right one deletes the rows in sids.
		View view = getLayoutInflater().inflate(R.layout.select_subject_dialog, null);
		TextView tv_hinttitle = (TextView) view.findViewById(R.id.tv_hinttitle);
		TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
		LinearLayout ll_select_subject = (LinearLayout) view.findViewById(R.id.ll_select_subject);
		Button btn_left = (Button) view.findViewById(R.id.btn_left);
		Button btn_right = (Button) view.findViewById(R.id.btn_right);
		ll_select_subject.setVisibility(View.GONE);
		tv_hinttitle.setText("提示信息");
		tv_content.setText("确定要删除么？");
		
		final Dialog deleteDialog = new Dialog(QuestionsHistroyActivity.this, R.style.NotWanted);
		deleteDialog.setContentView(view);
		Window window = getWindow();
		WindowManager.LayoutParams attributes = window.getAttributes();
		attributes.gravity = Gravity.CENTER;
		window.setAttributes(attributes);
		deleteDialog.getWindow().setLayout(DensityUtil.dip2px(getApplicationContext(), 300), DensityUtil.dip2px(getApplicationContext(), 200));
		// A non-cancelable dialog closes only through its two buttons.
		deleteDialog.setCancelable(false);
		btn_left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteDialog.dismiss();
			}
		});
		btn_right.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The local list is cleared first. The delete request is then sent, and the list
				// request refills the list from page 1 with the current subject filter.
				deleteDialog.dismiss();
				pageno = 1;
				// Unchecking select-all keeps it in line with the zeroed deletestates that the
				// list reply will bring.
				cb_all_selected.setChecked(false);
				listImgSearchResults.clear();
				histroyAdapter.notifyDataSetChanged();
				get(
						requestAction_deleteitem,
						HttpUtil.questionfavoriteListdeleteRequest(SelfProfile.getUserId(), sids));
				
				get(
						requestAction_list,
						HttpUtil.questionsHistoryRequest(SelfProfile.getUserId(),
								String.valueOf(pageno), Constants.HistoryDate,subjectid));
			}
		});
		deleteDialog.show();
	}
	/**
	 * Asks the server for the answer detail of a video answer and ignores taps while a request is
	 * pending. The stored querysn is attached to the player bean when the reply arrives. An empty
	 * querysn leaves the guard open.
	 */
	public void openVideoAnswer(QuestionSearchResult resultBean) {
		if (detailQuerySN.length() > 0) {
			return;
		}
		detailQuerySN = resultBean.getQuerysn();
		get(requestAction_anwserDetail, HttpUtil.myEvaluation2Question(SelfProfile.getUserId(), resultBean.getQid()));
	}

	/**
	 * Opens the text answer directly with the given bean as an extra; no request is sent.
	 */
	public void openTxtAnswer(QuestionSearchResult resultBean) {
		Intent mIntent = new Intent(this, AnswerDetailsActivity.class);
		mIntent.putExtra("QuestionSearchResult_TOKEN", resultBean);
		startActivity(mIntent);
	}

	/**
	 * Keeps the tapped row and opens the report dialog. While another report is pending, a new tap
	 * is ignored.
	 */
	private void notWanted(ImgSearchResult resultBean) {
		if (notWantedResult != null) {
			return;
		}
		notWantedResult = resultBean;
		showNotWantedDialog();
	}

	/**
	 * Both the video and text entry points share one flow. submitNotWanted decides which answer is
	 * reported from which answers the row actually has.
	 */
	public void notWantedVideoAnswer(ImgSearchResult resultBean) {
		notWanted(resultBean);
	}

	public void notWantedTxtAnswer(ImgSearchResult resultBean) {
		notWanted(resultBean);
	}

	/**
	 * Sends the report, with null in place of any answer the row lacks, then clears the matching
	 * hope flags on the row with the same querysn. For example, a row with only a text answer
	 * sends a null videoqid and gets istxthope set to 0.
	 */
	private void submitNotWanted(int errortype) {
		String videoqid = notWantedResult.getVideoAnswer() == null ? null : notWantedResult.getVideoAnswer().getQid();
		String qid = notWantedResult.getTxtAnswer() == null ? null : notWantedResult.getTxtAnswer().getQid();
		get(
				requestAction_anwser_not_wanted,
				HttpUtil.answerNotWant(SharedUtil.getUserid(QuestionsHistroyActivity.this), videoqid, qid,
						notWantedResult.getQuerysn(), errortype));

		for (ImgSearchResult resultBean : listImgSearchResults) {
			if (!resultBean.getQuerysn().equals(notWantedResult.getQuerysn())) {
				continue;
			}
			int index = listImgSearchResults.indexOf(resultBean);
			if (videoqid != null) {
				notWantedResult.setIsvideohope(0L);
			}
			if (qid != null) {
				notWantedResult.setIstxthope(0L);
			}
			// The reported object itself takes the place of the matching row, so the flags set
			// above are what the adapter shows.
			listImgSearchResults.set(index, notWantedResult);
			break;
		}
		histroyAdapter.setCurSn(notWantedResult.getQuerysn());
		histroyAdapter.notifyDataSetChanged();
		// The guard is cleared last because every step above reads notWantedResult.
		notWantedResult = null;
	}

	/**
	 * Shows the report dialog, whose two reason buttons submit error type 1 or 2 and whose cancel
	 * text drops the pending report.
	 */
	private void showNotWantedDialog() {
		View view = getLayoutInflater().inflate(R.layout.notwanted, null);
		final NotWantedDialog dialog = new NotWantedDialog(this, view, R.style.NotWanted);

		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.gravity = Gravity.CENTER;
		window.setAttributes(params);
		dialog.getWindow().setLayout(DensityUtil.dip2px(getApplicationContext(), 300),
				DensityUtil.dip2px(getApplicationContext(), 200));
		// Back is passed on, but with setCancelable(false) it does not close the dialog. Every
		// other key is consumed, so the dialog closes only through its buttons.
		dialog.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK: {
					return false;
				}
				default:
					return true;
				}
			}
		});
		dialog.show();

		// The buttons come from the same inflated view given to the dialog, so looking them up
		// after show still reaches the visible content.
		Button btn_dg_likes = (Button) view.findViewById(R.id.btn_dg_likes);
		Button btn_dg_diff = (Button) view.findViewById(R.id.btn_dg_diff);
		TextView tv_dg_cancel = (TextView) view.findViewById(R.id.tv_dg_cancel);

		btn_dg_likes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				submitNotWanted(PUSH_ERROR_LIKES);
			}
		});

		btn_dg_diff.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				submitNotWanted(PUSH_ERROR_DIFF);
			}
		});

		tv_dg_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				notWantedResult = null;
			}
		});

	}

	/**
	 * Opens the help page in AdDetailActivity, passing a fixed address in the linkurl extra.
	 */
	public void openStrategy() {
		Intent mIntent = new Intent();
		mIntent.setClass(QuestionsHistroyActivity.this, AdDetailActivity.class);
		mIntent.putExtra("linkurl", "http://www.helpsite.example/apphelp/app_raiders.html");
		startActivity(mIntent);
	}

	/**
	 * Opens the character search screen; no data is passed.
	 */
	public void openCharactorSearch() {
		Intent mIntent = new Intent();
		mIntent.setClass(QuestionsHistroyActivity.this, SearchCharacterActivity.class);
		startActivity(mIntent);
	}
	
	/**
	 * Only request code 10 is handled: the list is emptied and page 1 reloaded. Here only a null
	 * user id leads to login, so an empty one still sends the request.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d(TAG, "onActivityResult start----");
		switch (requestCode) {
		case RESULTCODE:
			pageno = 1;
			if (listImgSearchResults != null) {
				listImgSearchResults.clear();
			}
			if (SharedUtil.getUserid(QuestionsHistroyActivity.this) != null) {
				get(
						requestAction_list,
						HttpUtil.questionsHistoryRequest(SharedUtil.getUserid(QuestionsHistroyActivity.this),
								String.valueOf(pageno), Constants.HistoryDate,subjectid));
			} else {
				Jump(TiGuLogin.class);
			}
			break;

		default:
			break;
		}
		Log.d(TAG, "onActivityResult end----");
	}

	/**
	 * When an answer-detail reply fails to parse, the detail guard is reset so the user can tap
	 * again.
	 */
	@Override
	public void OnJsonParseException(JsonParseException e, String content, String requestname) {
		super.OnJsonParseException(e, content, requestname);
		if (requestAction_anwserDetail.equals(requestname)) {
			detailQuerySN = "";
		}
	}

	/**
	 * Each block checks its own request path, so exactly one runs per reply. A code of 0 means
	 * success; any other code shows the server's error message.
	 */
	@Override
	public void OnReceive(String content, String requestname) throws JsonParseException {
		Log.d(TAG, "OnReceive start");
		// 历史记录集合
		if (requestAction_list.equals(requestname)) {
			final ImgSearchResultHistroyBean imgSearchResultHistroyBean = JsonParser.parseObject(QuestionsHistroyActivity.this,
					content, ImgSearchResultHistroyBean.class);
			if (imgSearchResultHistroyBean.getCode() == 0) {
				initHistory(imgSearchResultHistroyBean);
			} else {
				alertText(imgSearchResultHistroyBean.getErrormsg());
			}
		}
		if (requestAction_anwserDetail.equals(requestname)) {
			Log.i(TAG, content);
			final QuestionAnswerBean questionAnswerBean = JsonParser.parseObject(QuestionsHistroyActivity.this, content,
					QuestionAnswerBean.class);
			if (questionAnswerBean.code == 0) {
				AnswerDetailsActivity.AnswerDetailsActivityBean answerDetailsActivityBean = new AnswerDetailsActivity.AnswerDetailsActivityBean(
						questionAnswerBean.data);
				// The player gets gettype "1", the querysn kept by openVideoAnswer and a
				// PLAY_AT_ONCE extra.
				final Intent mIntent = new Intent(this, PlayerActivity.class);
				PlayerActivity.TG_PlaylerActivityBean resultBean = new PlayerActivity.TG_PlaylerActivityBean(answerDetailsActivityBean.getData());
				resultBean.setGettype("1");
				resultBean.setQuerysn(detailQuerySN);
				mIntent.putExtra("TG_PlaylerActivityBean_TOKEN", resultBean);
				mIntent.putExtra("PLAY_AT_ONCE", "PLAY_AT_ONCE");
				startActivity(mIntent);
			} else {
				alertText(questionAnswerBean.errormsg);
			}
			// Reset after both success and error codes, ending the single-request guard.
			detailQuerySN = "";
		}
		if (requestAction_resultquery.equals(requestname)) {
			final ImgSearchResultBean resultbean = JsonParser.parseObject(QuestionsHistroyActivity.this, content,
					ImgSearchResultBean.class);
			if (resultbean.getCode() == 0) {
				// A pushed search result updates the stored search count, then replaces its row in
				// the list.
				SelfProfile.setSearchtimes(resultbean.getData().getSearchtimes());
				initHistory(resultbean);
			}
		}
		if (requestAction_anwser_not_wanted.equals(requestname)) {
		}
		// 删除历史
		if (requestAction_deleteitem.equals(requestname)) {
			final BaseParseBean parseBean = JsonParser.parseObject(getApplicationContext(), content, BaseParseBean.class);
			if (parseBean.getCode() == 0) {
				// A new zeroed array sized to the current list clears all selections; after a
				// swipe removal it is one shorter than before.
				deletestates = new int[listImgSearchResults.size()];
				histroyAdapter.notifyDataSetChanged();
				alertText("删除历史");
			} else {
				alertText(parseBean.getErrormsg());
			}
		}
	}

	/**
	 * Replaces the row whose querysn matches the pushed result. If no row matches, the list is
	 * unchanged, but the querysn is still passed to setCurSn and the adapter redrawn.
	 */
	private void initHistory(ImgSearchResultBean resultbean) {
		Log.d(TAG, "initHistory start");
		ImgSearchResult newResultBean = resultbean.getData().getResult();
		for (ImgSearchResult resultBean : listImgSearchResults) {
			if (!resultBean.getQuerysn().equals(newResultBean.getQuerysn())) {
				continue;
			}

			int index = listImgSearchResults.indexOf(resultBean);
			listImgSearchResults.set(index, newResultBean);
			break;
		}
		histroyAdapter.setCurSn(newResultBean.getQuerysn());
		histroyAdapter.notifyDataSetChanged();
		Log.d(TAG, "initHistory end");
	}

	/**
	 * Merges one page of history into the list, skipping any entry whose sid is already present.
	 * For example, with sids 3 and 5 listed and a page bringing 5 and 6, only 6 is appended. Page
	 * 1 and a subject change start from an empty list.
	 */
	private void initHistory(ImgSearchResultHistroyBean qistoryQueryListQueryBean) {
		Log.d(TAG, "initHistory start");
		if (pageno == 1) {
			listImgSearchResults.clear();
		}
		
		//声明在改变筛选的情况下,清楚所有内容
		if (isChangeSubject) {
			listImgSearchResults.clear();
			isChangeSubject = false;
		}
		for (ImgSearchResult newResultBean : qistoryQueryListQueryBean.getData().getQidlist()) {
			boolean notexists = true;
			for (ImgSearchResult resultBean : listImgSearchResults) {
				if (resultBean.getSid() == newResultBean.getSid()) {
					notexists = false;
				}
			}
			if (notexists) {
				listImgSearchResults.add(newResultBean);
			}
		}

		// An empty page turns pull-to-load off; any non-empty page turns it back on.
		if (qistoryQueryListQueryBean.getData().getQidlist().size() < 1) {
			lv_historyphoto.setPullLoadEnable(false);
		} else {
			lv_historyphoto.setPullLoadEnable(true);
		}
		
		// With no rows at all, the list is hidden and the warning text shown instead.
		if (listImgSearchResults .size() < 1) {
			lv_historyphoto.setVisibility(View.GONE);
			tv_warnning.setVisibility(View.VISIBLE);
		} else {
			lv_historyphoto.setVisibility(View.VISIBLE);
			tv_warnning.setVisibility(View.GONE);
		}
		// Selections are reset to the new size after every list reply, so row indexes in
		// deletestates always match the list just built.
		deletestates = new int[listImgSearchResults.size()];
		histroyAdapter.notifyDataSetChanged();
	}

	/**
	 * After a one-second delay, reloads page 1. stopRefresh runs right after the request is sent,
	 * not when the reply arrives.
	 */
	@Override
	public void onRefresh() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				pageno = 1;
				if (SharedUtil.getUserid(QuestionsHistroyActivity.this) != null) {
					get(
							requestAction_list,
							HttpUtil.questionsHistoryRequest(SharedUtil.getUserid(QuestionsHistroyActivity.this),
									String.valueOf(pageno), Constants.HistoryDate,subjectid));
				} else {
					Jump(TiGuLogin.class);
				}
				lv_historyphoto.stopRefresh();
			}
		}, 1000);
	}

	/**
	 * After a one-second delay, requests the next page. For example, pageno 1 becomes 2 before the
	 * call. The counter advances even when the user id is null and login opens instead.
	 */
	@Override
	public void onLoadMore() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				pageno++;
				if (SelfProfile.getUserId() != null) {
					get(
							requestAction_list,
							HttpUtil.questionsHistoryRequest(SelfProfile.getUserId(), String.valueOf(pageno),
									Constants.HistoryDate,subjectid));
				} else {
					Jump(TiGuLogin.class);
				}
				lv_historyphoto.stopLoadMore();
			}
		}, 1000);
	}

	/**
	 * The static delete-mode flag and selection array outlive this instance, so they are reset
	 * here.
	 */
	@Override
	public void onDestroy() {
		TiguApplication.unregGetuiPayloadUser(this);
		super.onDestroy();
		//销毁时重置删除状态
		isDeleteOperationItemshow = false;
		deletestates = null;
	}

	/**
	 * 个推通讯，有推送内容后调用
	 * 
	 * @param content
	 *            个推发送的消息
	 */
	@Override
	public void OnPayloadReceive(int pushCode, String content) {
		// Only push code 1000 is handled. Its content goes to the result query together with the
		// user id, device id and device model, and the reply arrives in OnReceive under
		// requestAction_resultquery.
		Log.d(TAG, "OnPayloadReceive start");
		Log.d(TAG, "content = " + content);
		if (pushCode == 1000) {
			get(
					requestAction_resultquery,
					HttpUtil.questionSearchResultRequest(content, SelfProfile.getUserId(), SelfProfile.getDeviceid(),
							StringUtils.deleteNull(Build.MODEL)));
		}
		Log.d(TAG, "OnPayloadReceive end");
	}
	
	/**
	 * Opens an answer from a bare bean holding only a qid and a gettype. For example, searchtype 2
	 * becomes gettype "2".
	 */
	public void openBookSearch(String qid, int searchtype) {
		Intent intent = new Intent(this,AnswerDetailsActivity.class);
		QuestionSearchResult resultbean = new QuestionSearchResult();
		resultbean.setGettype(searchtype + "");
		resultbean.setQid(qid);
		intent.putExtra("QuestionSearchResult_TOKEN", resultbean);
		startActivity(intent);
	};
	
	/**
	 * Back runs whetherOpenHome, then the default back handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			whetherOpenHome();
		} 
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Dialog that takes its content view and theme from the caller and centres its window.
	 * showNotWantedDialog sizes it afterwards to 300 by 200 dp.
	 */
	public class NotWantedDialog extends Dialog {

		private static final int default_width = 160;
		private static final int default_height = 120;

		public NotWantedDialog(Context context, View layout, int style) {
			this(context, default_width, default_height, layout, style);
		}

		public NotWantedDialog(Context context, int width, int height, View layout, int style) {
			super(context, style);
			setContentView(layout);
			Window window = getWindow();
			WindowManager.LayoutParams params = window.getAttributes();
			params.gravity = Gravity.CENTER;
			window.setAttributes(params);
		}

	}
	
}
