/*
 * Shows one course's video list and lets the user follow the course or open its videos. initDatas
 * reads the course id from the launching intent, requests the video list and, for registered
 * users, the user's followed-course list. OnReceive sorts each reply by its request action: it
 * fills the adapter, records followed course ids in courseIds, or marks the course followed. Row
 * clicks check a paid video against registration and red-diamond days before starting
 * PlayerActivity. The follow button first loads the followed list if it is missing, then sends a
 * follow request only when the course id is not yet recorded.
 */
package com.ralvitix.app.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.R;
import com.ralvitix.app.adapter.CourseDetailAdapter;
import com.ralvitix.app.base.BaseParseBean;
import com.ralvitix.app.bean.CourseAttentionBeans;
import com.ralvitix.app.bean.CourseDetailBean;
import com.ralvitix.app.bean.QuestionAnswer;
import com.ralvitix.app.bean.Video;
import com.ralvitix.app.framework.JsonParseException;
import com.ralvitix.app.http.HttpUtil;
import com.ralvitix.app.login.TiGuLogin;
import com.ralvitix.app.player.PlayerActivity;
import com.ralvitix.app.simpleobjects.SelfProfile;
import com.ralvitix.app.util.DensityUtil;
import com.ralvitix.app.util.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class CourseDetailActivity extends BaseActivity {
    private ImageButton btn_back;
    private TextView tv_title;
    private TextView btn_text_right;
    private ImageView btn_right;

    private ListView lv_course_content;
    private CourseDetailAdapter adapter;

    /**
     * Request actions double as reply tags, since OnReceive compares requestname against them, so
     * the three values must stay distinct.
     */
    private static final String REQUESTACTION = "tiguAS/coursercmd/videolist/query";
    /**
     * The follow request reuses courseDetailListRequest, so it sends the same user id and course
     * id parameters as the list query.
     */
    private static final String REQUES_TACTION_CARE = "tiguAS/coursercmd/coursemark/create";

    private String courseid;
    private CourseDetailBean courseDetailBean;
    /**
     * Videos of the loaded course, set only by a successful list reply; startVideo indexes into it
     * with the row position minus one.
     */
    private List<Video> list;
    /**
     * Stays null until a successful followed-list reply arrives, and a null value tells the follow
     * paths to fetch the list first.
     */
    private List<CourseAttentionBeans.Data.AttentionBean> attentionList;
    /**
     * Course ids from the followed list, plus ids added locally as soon as a follow request is
     * sent, so repeated taps do not resend it before the reply.
     */
    private List<Integer> courseIds;
    private String REQUEST_LEARN_ATTENTION = "tiguAS/coursercmd/coursemarklist/query";

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_course_detail);
    }

    @Override
    public void initViews() {
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        btn_text_right=(TextView)findViewById(R.id.btn_text_right);
        btn_text_right.setTextSize(16);
        tv_title.setText("课程Help");
        btn_text_right.setVisibility(View.VISIBLE);
        btn_text_right.setText("关注");
        btn_right = (ImageButton) findViewById(R.id.btn_right);
        // Sizes the right icon to a 27 dp square, converted to pixels for the current screen
        // density.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(getApplicationContext(),27)
                ,DensityUtil.dip2px(getApplicationContext(),27));
        btn_right.setLayoutParams(params);
        lv_course_content = (ListView) findViewById(R.id.lv_course_content);
    }

    @Override
    public void initDatas() {
                 // Requires the launching intent to carry extras with a "courseid" string, because
                 // getExtras() returns null when an intent has none.
                 courseid = this.getIntent().getExtras().getString("courseid");
                 get(REQUESTACTION, HttpUtil.courseDetailListRequest(SelfProfile.getUserId(),courseid));
        // Only registered users fetch their followed courses; for other users attentionList stays
        // null.
        if(SelfProfile.isRegister()) {
            get(REQUEST_LEARN_ATTENTION,HttpUtil.userqueryRequest(SelfProfile.getUserId()));
        }
        lv_course_content.setVerticalScrollBarEnabled(false);
    }

    @Override
    public void setDatas() {

    }

    @Override
    public void setListener() {
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CourseDetailActivity.this.finish();
            }
        });

        btn_text_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only while the label still shows the unfollowed text. Once a reply sets the
                // followed label, further taps do nothing.
                if(btn_text_right.getText().toString().equals("关注")) {
                  // With no followed list yet, this tap only fetches it. The reply may switch the
                  // label if the course is already followed; otherwise a second tap sends the
                  // follow request.
                  if(attentionList == null) {
                      get(REQUEST_LEARN_ATTENTION,HttpUtil.userqueryRequest(SelfProfile.getUserId()));
                  }else {
                      // courseid is parsed as an int to match the stored ids. For example,
                      // courseid "42" with courseIds [7, 42] sends nothing, while [7] sends the
                      // request and adds 42 at once.
                      if(! courseIds.contains(Integer.parseInt(courseid))){
                        get(REQUES_TACTION_CARE, HttpUtil.courseDetailListRequest(SelfProfile.getUserId(), courseid));
                        courseIds.add(Integer.parseInt(courseid));
                      }
                  }

                }
            }
        });

        lv_course_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //判断是否是vip用户
                //不是跳转至购买界面
                //是 判断红钻是否过期
                //未过期跳转,过期 跳转至购买界面
                if(position > 0) {
                    // An isfree value of 2 plays directly. A value of 1 needs a registered user
                    // with positive red-diamond days: 0 days shows the expired text, a negative
                    // value shows the offer, and 5 plays. Any other value ignores the tap.
                    if (courseDetailBean.getData().getVideos().get(position - 1).getIsfree() == 2) {
                        startVideo(position-1);
                    } else if (courseDetailBean.getData().getVideos().get(position - 1).getIsfree() == 1) {
                        if (!SelfProfile.isRegister()) {
                            alertLoginDialog(0);
                        } else if (SelfProfile.getRedDiamondSearchdays() < 0) {
                            alertBuyRedDiamond("这个课程想看吗？赶紧成为红钻用户吧，马上就能把专区课程看个遍！");
                        } else if (SelfProfile.getRedDiamondSearchdays() == 0) {
                            alertBuyRedDiamond("同学，您的红钻过期了啊");
                        } else {
                            startVideo(position - 1);
                        }
                    }
                }
            }
            // Wraps the video's cvid (as a string) and ccvideoid in a QuestionAnswer, tags the
            // player bean with get type "8", and asks PlayerActivity to play at once. The index
            // points into list, which OnReceive took from the same bean the rows come from.
            private void startVideo(int position){
                Intent mIntent = new Intent(CourseDetailActivity.this, PlayerActivity.class);
                QuestionAnswer questionanswerbean = new QuestionAnswer();
                questionanswerbean.setQid(list.get(position).getCvid()+"");
                questionanswerbean.setCcvideoid(list.get(position).getCcvideoid());
                PlayerActivity.TG_PlaylerActivityBean bean = new PlayerActivity.TG_PlaylerActivityBean(
                        questionanswerbean);
                bean.setGettype("8");
                mIntent.putExtra("TG_PlaylerActivityBean_TOKEN", bean);
                mIntent.putExtra("PLAY_AT_ONCE", "PLAY_AT_ONCE");
                mIntent.putExtra("buttonResourse",new int[] { R.drawable.videohz_btn_correct_selector,
                        R.drawable.videohz_btn_score_selector });
                startActivity(mIntent);
            }
        });
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void ResumeDatas() {

    }

    @Override
    public void OnReceive(String content, String requestname) throws JsonParseException {
        if(requestname.equals(REQUESTACTION)){
            courseDetailBean = JsonParser.parseObject(getApplicationContext(),content,CourseDetailBean.class);
            // Code 0 means success; any other code shows the server's error message instead of
            // filling the list.
            if(courseDetailBean.getCode() == 0) {
                list = courseDetailBean.getData().getVideos();
                adapter = new CourseDetailAdapter(this, courseDetailBean);
                lv_course_content.setAdapter(adapter);
            } else {
                    alertText(courseDetailBean.getErrormsg());
                }
        }else if(REQUES_TACTION_CARE.equals(requestname)){
            BaseParseBean bean = JsonParser.parseObject(getApplicationContext(),content,BaseParseBean.class);
            if(bean.getCode() == 0) {
                btn_text_right.setText("已关注");
                alertText("已关注");
            }else{
                alertText(bean.getErrormsg());
            }
        }else if(REQUEST_LEARN_ATTENTION.equals(requestname)){
            CourseAttentionBeans attentionBeans = JsonParser.parseObject(getApplicationContext(),content,CourseAttentionBeans.class);
            if(attentionBeans.getCode() == 0){
                // If the course list is null, courseIds keeps whatever it held before, so earlier
                // local additions survive.
                attentionList = attentionBeans.getData().getCourselist();
                if(attentionList != null) {
                    courseIds = new ArrayList<>();
                    for(int i = 0;i< attentionList.size();i++){
                        courseIds.add(attentionList.get(i).getCourseid());
                    }
                }
                // When the current course is already followed, the label switches. The adapter is
                // updated only if the video list arrived first; otherwise only the label changes.
                if(courseIds != null && courseIds.contains(Integer.parseInt(courseid))){
                    btn_text_right.setText("已关注");
                    if(adapter!=null){
                        adapter.setIsCollected(true);
                        adapter.notifyDataSetChanged();
                    }

                }
            }
        }
    }
    //关注当前课程
    public void collectThisCourse(){
        // Runs the same follow flow as the button, but first asks unregistered users to log in
        // with state 1. It also marks the adapter followed right away, before the reply, and
        // leaves the button label unchanged.
        if(! SelfProfile.isRegister()){
            alertLoginDialog(1);
        }else{
            if(attentionList == null){
                get(REQUEST_LEARN_ATTENTION,HttpUtil.userqueryRequest(SelfProfile.getUserId()));
            }else{
                if(! courseIds.contains(Integer.parseInt(courseid))){
                    get(REQUES_TACTION_CARE, HttpUtil.courseDetailListRequest(SelfProfile.getUserId(), courseid));
                    courseIds.add(Integer.parseInt(courseid));
                    adapter.setIsCollected(true);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
    /**
     * Shows info in a dialog that cannot be cancelled. The left button only dismisses it; the
     * right one opens PurchaseVIPActivity with producttype 3 and finishes this screen.
     */
    protected void alertBuyRedDiamond(String info) {
        View view = this.getLayoutInflater().inflate(R.layout.select_subject_dialog, null);
        final Dialog dialog = new Dialog(this, R.style.NotWanted);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        // The dialog's own window is fixed at 300 by 200 dp, converted to pixels.
        dialog.getWindow()
                .setLayout(DensityUtil.dip2px(getApplicationContext(),300),
                        DensityUtil.dip2px(getApplicationContext(),200));
        TextView tv_hinttitle = (TextView) view.findViewById(R.id.tv_hinttitle);
        (view.findViewById(R.id.ll_select_subject)).setVisibility(View.GONE);
        tv_hinttitle.setText("提示信息");
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        tv_content.setText(info);
        Button btn = (Button) view.findViewById(R.id.btn_left);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button btn1 = (Button) view.findViewById(R.id.btn_right);
        btn1.setText("购买红钻");
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CourseDetailActivity.this, PurchaseVIPActivity.class);
                intent.putExtra("producttype", 3);
                startActivity(intent);
                CourseDetailActivity.this.finish();
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * state 0 shows the login text for a VIP-only video and state 1 the login text for following;
     * any other value keeps the layout's default content. The right button opens TiGuLogin through
     * Jump and finishes this screen.
     */
    protected void alertLoginDialog(int state) {
        View view = this.getLayoutInflater().inflate(R.layout.select_subject_dialog, null);
        final Dialog dialog = new Dialog(this, R.style.NotWanted);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        dialog.getWindow()
                .setLayout(DensityUtil.dip2px(getApplicationContext(),300),
                        DensityUtil.dip2px(getApplicationContext(),200));
        TextView tv_hinttitle = (TextView) view.findViewById(R.id.tv_hinttitle);
        (view.findViewById(R.id.ll_select_subject)).setVisibility(View.GONE);
        tv_hinttitle.setText("提示信息");
        if(state == 0) {
            ((TextView) view.findViewById(R.id.tv_content)).setText("本视频仅限红钻VIP用户观看，请先登录");
        }else if(state == 1){
            ((TextView) view.findViewById(R.id.tv_content)).setText("关注该课程需要登录，登录一下吧");
        }
        (view.findViewById(R.id.btn_left)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button btn1 = (Button) view.findViewById(R.id.btn_right);
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Jump(TiGuLogin.class);
                CourseDetailActivity.this.finish();
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
