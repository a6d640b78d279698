/*
 * Shows a challenge result screen for one item. The fragment reads an item id and a display flag
 * from its arguments, reuses one inflated layout, and after the activity is created binds its
 * views and asks the server for the result counts. The reply comes back through OnReceive under
 * the request name given to get, is parsed into four counts, and setViewDatas writes them to the
 * progress bar and the labels. The join button puts TrainFragmentThree on the back stack. The
 * share icon click is passed to the host activity when it implements ChallengeShareClickListener.
 */
package com.ralvitix.app.book.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralvitix.app.TiguApplication;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.book.bean.TrainPkInfoBean;
import com.ralvitix.app.framework.JsonParseException;
import com.ralvitix.app.http.HttpUtil;
import com.ralvitix.app.util.JsonParser;

public class ChallengeFragment extends BaseFragment {

	private View rootView;
	private TextView tv_intro,tv_score1,tv_score2,tv_score3,tv_score4,tv_score11,tv_score33;
	private ProgressBar ProgressBar02;
	private ImageView iv_teacher_head,iv_child_head,iv_share;
	private LinearLayout ll_num1,ll_num2,ll_pic,ll_share;
	private Button btn_join;
	private static final String requestGetchallenge = "thinktrainingpks";
	private int itemid;
	
	private int num1 = 0,num2 = 0, num3 = 0, num4 = 0,totalChildNum;
	private int challengeFlag;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Needs an arguments bundle; a missing key reads as 0, so without a flag the default
		// layout stays.
		itemid = getArguments().getInt("id", 0);
		challengeFlag = getArguments().getInt("challengeFlag", 0);
		// The inflated view is kept in a field and reused when the view is recreated. It must be
		// detached from any old parent first, since Android will not add a view that already has a
		// parent to another container.
		if(rootView == null){
			rootView = inflater.inflate(R.layout.fragment_challenge, container,false);
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;		
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadDatas();
	}

	private void loadDatas() {
		tv_intro=(TextView)getView().findViewById(R.id.tv_intro);
		ProgressBar02=(ProgressBar)getView().findViewById(R.id.ProgressBar02);
		btn_join=(Button)getView ().findViewById(R.id.btn_join);
		iv_share=(ImageView)getView().findViewById(R.id.iv_share);
		ll_share=(LinearLayout)getView().findViewById(R.id.ll_share);
		ll_num1=(LinearLayout)getView().findViewById(R.id.ll_num1);
		ll_num2=(LinearLayout)getView().findViewById(R.id.ll_num2);
		ll_pic=(LinearLayout)getView().findViewById(R.id.ll_pic);
		tv_score1=(TextView)getView().findViewById(R.id.tv_score1);
		tv_score2=(TextView)getView().findViewById(R.id.tv_score2);
		tv_score3=(TextView)getView().findViewById(R.id.tv_score3);
		tv_score4=(TextView)getView().findViewById(R.id.tv_score4);
		tv_score11=(TextView)getView().findViewById(R.id.tv_score11);
		tv_score33=(TextView)getView().findViewById(R.id.tv_score33);
		iv_teacher_head=(ImageView)getView().findViewById(R.id.iv_teacher_head);
		iv_child_head=(ImageView)getView().findViewById(R.id.iv_child_head);
		
				
		// Flag 1 switches to the result layout: the join button and picture row are hidden, and
		// the share row, both heads and both count rows are shown. Any other value keeps the
		// visibility set in the layout file.
		if (challengeFlag == 1) {
			btn_join.setVisibility(View.GONE);
			ll_pic.setVisibility(View.GONE);
			ll_share.setVisibility(View.VISIBLE);
			iv_teacher_head.setVisibility(View.VISIBLE);
			iv_child_head.setVisibility(View.VISIBLE);
			ll_num1.setVisibility(View.VISIBLE);
			ll_num2.setVisibility(View.VISIBLE);
			
		}

		iv_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If the host activity does not implement the listener, the click does nothing.
				if (getActivity() instanceof ChallengeShareClickListener) {
					((ChallengeShareClickListener) getActivity()).onShareClick();
				}
			}
		});

		btn_join.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				 TrainFragmentThree fThree = new TrainFragmentThree();
			 	 FragmentManager fm = getFragmentManager();
			 	 FragmentTransaction tx = fm.beginTransaction();
			 	 // This fragment is hidden, not removed, and the transaction goes on the back
			 	 // stack. Pressing back reverses it and shows this screen again with its views
			 	 // intact.
			 	 tx.hide(ChallengeFragment.this);
			 	 tx.add(R.id.id_content, fThree,"THREE");
			 	 
			 	 //需要添加到 任务栈中
			     tx.addToBackStack(null);
			 	 tx.commit();
				 
				
				Log.i("devtag", "点击了我也要参加结束。");
			}
		});
		
        get(requestGetchallenge, HttpUtil.requestTrainPks(TiguApplication.user.getUsrid(), itemid));
	}
	
	

    private void handleGetChallenge(String content) throws JsonParseException {
        TrainPkInfoBean bean = JsonParser.parseObject(mActivity.getApplicationContext(),
                content, TrainPkInfoBean.class);
        // num1 to num4 take the children ok, children wrong, parents ok and parents wrong counts,
        // in that order.
        num1 = bean.getData().getChildrenokcnt();
        num2 = bean.getData().getChildrenwrongcnt();
        num3 = bean.getData().getParentsokcnt();
        num4 = bean.getData().getParentswrongcnt();
        
        totalChildNum = bean.getData().getChildrenokcnt()+bean.getData().getChildrenwrongcnt();
        
        setViewDatas();
    }
    
    private void setViewDatas() {
    	
		// The bar compares the two ok counts: the max is num1 + num3 and the progress is num1.
		// With 3 children ok and 1 parent ok the bar is 3 of 4 full. With both at 0 the max is 0.
		ProgressBar02.setMax(num1+num3);
		ProgressBar02.setProgress(num1);
		
		// Each label is the count followed by 人, so 5 becomes "5人".
		String text1 = new StringBuilder().append(num1).append("人").toString();
		String text2 = new StringBuilder().append(num2).append("人").toString();
		String text3 = new StringBuilder().append(num3).append("人").toString();
		String text4 = new StringBuilder().append(num4).append("人").toString();
		tv_score1.setText(text1);
		tv_score2.setText(text2);
		tv_score3.setText(text3);
		tv_score4.setText(text4);
		
		// The first and third counts are also shown in the second pair of labels.
		tv_score11.setText(text1);
		tv_score33.setText(text3);
	}


	@Override
	public void OnReceive(String content, String requestname)
			throws JsonParseException {
		// Only replies under requestGetchallenge are handled; any other request name is ignored.
		switch (requestname) {
		case requestGetchallenge:
			handleGetChallenge(content);
			break;
		default:
			break;
		}
	}

	public interface ChallengeShareClickListener {
		void onShareClick();
	}

}
