/*
 * Shows a grid of books other users have customized, filtered by sort order, grade and subject,
 * and lets the user send a customization request for any book in it. The filter ids are loaded
 * from SharedPreferences, sent with isfree and iswait in each ranking request, and saved again
 * whenever a dropdown row is picked. Each request goes through get with an endpoint path, and
 * OnReceive uses that same path to tell which response has arrived. The ranking response replaces
 * list, which MyAdapter reads directly. A successful customization adds the book's id to
 * SelfProfile's id list and opens a dialog whose buttons depend on the returned result code.
 */
package com.ralvitix.app.secretary.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.activity.PurchaseVIPActivity;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.bean.CustomBookResultBean;
import com.ralvitix.app.bean.OtherCustomBean;
import com.ralvitix.app.bean.RecentlyBooksBean;
import com.ralvitix.app.framework.JsonParseException;
import com.ralvitix.app.http.HttpUtil;
import com.ralvitix.app.login.TiGuLogin;
import com.ralvitix.app.mytigu.activity.InviteFriend;
import com.ralvitix.app.simpleobjects.SelfProfile;
import com.ralvitix.app.util.DensityUtil;
import com.ralvitix.app.util.JsonParser;
import com.ralvitix.app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 大家定制的界面
 *
 */
public class OthersCustomedActivity extends BaseActivity {

    private ImageButton btn_back;
    private ImageButton btn_right;
    private TextView tv_title;
    /**
     * Holds the "done" and "waiting" switch; it is visible only when isfree is 0, and its
     * background drawable shows which half is selected.
     */
    private LinearLayout ll_not_free_selector;
    private TextView tv_custom_done, tv_custom_waiting;//已定制 待上架
    private GridView gv_other_content;//定制展示区
    private TextView tv_hot, tv_grade, tv_subject;
    private ImageView iv_hot, iv_grade, iv_subject;

    /**
     * The three dropdowns are created on first use and kept. Opening one dismisses the other two,
     * and onDestroy dismisses any that exist.
     */
    private PopupWindow hotPop;
    private PopupWindow gradePop;
    private PopupWindow subjectPop;

    /**
     * The grid's data. It is replaced by each successful ranking response, and it is cleared
     * whenever a filter row is picked so the grid empties until new data arrives.
     */
    private List<OtherCustomBean.Data.OtherBean> list;
    /**
     * These request paths are also the keys OnReceive compares against to route each response.
     */
    private String REQUESTRANKCUSTOM = "tiguAS/book/customranking/query";
    private String NORMALCUSTOMBOOK = "tiguAS/book/custom/create";
    public static String CUSTOMED_BOOKLIST = "tiguAS/book/customlist/query";
    private OtherCustomBean bean;
    private MyAdapter adapter;
    /**
     * The bid of the last book tapped for customization. When the create request succeeds, it is
     * added to SelfProfile's id list.
     */
    private int clickBid;

    /**
     * The current filter ids sent with each ranking request. initselector loads them from storage,
     * and the dropdown rows overwrite them.
     */
    private int hotid;
    private int gradeid;
    private int subjectid;
    /**
     * Each label array pairs by index with the id array below it. For example, picking
     * gradestrings[3] sets gradeid to gradeids[3], which is 200.
     */
    private String[] hotstring = new String[]{"最新", "最热"};
    private int[] hotids = new int[]{1, 2};
    private String[] gradestrings = new String[]{"七年级", "八年级", "九年级", "高中必修", "高中选修", "中考", "高考"};
    private int[] gradeids = new int[]{7, 8, 9, 200, 300, 10, 50};
    private String[] subjectstrings = new String[]{"数学", "物理", "化学"};
    private int[] subjectids = new int[]{1, 2, 3};
    /**
     * Persists hotid, gradeid and subjectid so the last chosen filters come back on the next
     * launch.
     */
    private SharedPreferences otherCustomSp;
    private int isfree = 0;//0非免费1免费
    /**
     * Sent with every ranking request; the done and waiting tabs switch it and refetch.
     */
    private int iswait = 0;//0已定制 1待上架

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_others_customed);
    }

    @Override
    public void initViews() {
        // Binds every view used later; initselector runs only after tv_hot, tv_grade and
        // tv_subject exist, because it writes their labels.
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("免费体验区");
        btn_right = (ImageButton) findViewById(R.id.btn_right);
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setBackgroundResource(R.drawable.btn_right_custom_record_seletor);
        ll_not_free_selector = (LinearLayout) findViewById(R.id.ll_not_free_selector);
        tv_custom_done = (TextView) findViewById(R.id.tv_custom_done);
        tv_custom_waiting = (TextView) findViewById(R.id.tv_custom_waiting);
        gv_other_content = (GridView) findViewById(R.id.gv_other_content);
        tv_hot = (TextView) findViewById(R.id.tv_hot);
        tv_grade = (TextView) findViewById(R.id.tv_grade);
        tv_subject = (TextView) findViewById(R.id.tv_subject);
        iv_hot = (ImageView) findViewById(R.id.iv_hot);
        iv_grade = (ImageView) findViewById(R.id.iv_grade);
        iv_subject = (ImageView) findViewById(R.id.iv_subject);

        initselector();
        // getIntExtra falls back to 0 when the extra is missing. A caller that passes nothing
        // therefore gets the non-free layout with the done/waiting switch.
        if (getIntent().getExtras() != null) {
            isfree = getIntent().getIntExtra("isfree", 0);
        }
        // Free mode (1) shows the fixed title and hides the switch. Non-free mode (0) hides the
        // title and shows the switch.
        if (isfree == 0) {
            tv_title.setVisibility(View.GONE);
            ll_not_free_selector.setVisibility(View.VISIBLE);
        } else {
            tv_title.setVisibility(View.VISIBLE);
            ll_not_free_selector.setVisibility(View.GONE);
        }
    }

    private void initselector() {
        // Stored ids default to 1, 7 and 1 when nothing is saved yet, which matches the first
        // entry of each id array.
        otherCustomSp = getSharedPreferences("otherCustomSp", Context.MODE_PRIVATE);
        hotid = otherCustomSp.getInt("hotid", 1);
        gradeid = otherCustomSp.getInt("gradeid", 7);
        subjectid = otherCustomSp.getInt("subjectid", 1);

        // Maps each stored id back to its label. An id with no matching case leaves the label as
        // it was set in the layout.
        switch (hotid) {
            case 1:
                tv_hot.setText("最新");
                break;
            case 2:
                tv_hot.setText("最热");
                break;
        }
        switch (gradeid) {
            case 7:
                tv_grade.setText("七年级");
                break;
            case 8:
                tv_grade.setText("八年级");
                break;
            case 9:
                tv_grade.setText("九年级");
                break;
            case 200:
                tv_grade.setText("高中必修");
                break;
            case 300:
                tv_grade.setText("高中选修");
                break;
            case 10:
                tv_grade.setText("中考");
                break;
            case 50:
                tv_grade.setText("高考");
                break;
        }
        switch (subjectid) {
            case 1:
                tv_subject.setText("数学");
                break;
            case 2:
                tv_subject.setText("物理");
                break;
            case 3:
                tv_subject.setText("化学");
                break;
        }
    }

    @Override
    public void initDatas() {
        get(REQUESTRANKCUSTOM, HttpUtil.requestRank(SelfProfile.getUserId(), gradeid, subjectid, hotid, isfree, iswait));
        // Fetches the user's customized-book list only when SelfProfile holds no bids yet. Those
        // bids feed the duplicate check in directCustomMethord.
        if (SelfProfile.getBids().size() == 0) {
            get(CUSTOMED_BOOKLIST, HttpUtil.userqueryRequest(SelfProfile.getUserId()));
        }

    }

    @Override
    public void setDatas() {
    }

    @Override
    public void setListener() {
        btn_right.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        tv_hot.setOnClickListener(this);
        tv_grade.setOnClickListener(this);
        tv_subject.setOnClickListener(this);
        tv_custom_done.setOnClickListener(this);
        tv_custom_waiting.setOnClickListener(this);
        gv_other_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every branch ends in directCustomMethord with the tapped position, so the tap
                // leads to the same request whatever isfree, iswait and the search-day count are.
                if (isfree == 0) {
                    if (iswait == 0) {
                        if (SelfProfile.getSearchdays() < 1) {
													directCustomMethord(position);
                        } else {
															directCustomMethord(position);
                        }
                    } else {
                        if (SelfProfile.getSearchdays() < 1) {
														directCustomMethord(position);
                        } else {
															directCustomMethord(position);
                        }
                    }
                } else {
									directCustomMethord(position);
                }
            }
        });
    }

	/**
	 * Rejects a book already in SelfProfile's id list, sends a guest with a blank user id to login
	 * and closes this screen, and otherwise sends the create request. For that request the book
	 * name has its commas removed, so "A,B" is sent as "AB", while the grid shows it as two lines.
	 */
	private void directCustomMethord(int position) {
		if (SelfProfile.getBids().contains(list.get(position).getBid())) {
            alertText("你已经定制过这本书");
        } else {
            // The bid is stored before the request so the OnReceive success branch can add it to
            // SelfProfile's id list.
            clickBid = list.get(position).getBid();
            if (StringUtils.isBlank(SelfProfile.getUserId())) {
                Jump(TiGuLogin.class);
                finish();
            } else {
                get(NORMALCUSTOMBOOK, HttpUtil.customNormalBook(SelfProfile.getUserId(), gradeid, subjectid, list.get(position).getBid(), list.get(position).getRankbname().replace(",", ""), 3));
            }
        }
	}

    @Override
    public void ResumeDatas() {

    }

    /**
     * Builds a fixed-size 300x200 dp dialog from the subject-selection layout with the subject
     * picker hidden. It fills the dialog with the server's result title and text, then labels and
     * wires the two buttons by result code.
     */
    private void showGreenDialog(CustomBookResultBean bean) {
        final Dialog dialog = new Dialog(this, R.style.NotWanted);
        View tempview = getLayoutInflater().inflate(R.layout.select_subject_dialog, null);
        TextView tv_hinttitle = (TextView) tempview.findViewById(R.id.tv_hinttitle);
        tv_hinttitle.setVisibility(View.GONE);
        LinearLayout ll_select_subject = (LinearLayout) tempview.findViewById(R.id.ll_select_subject);
        ll_select_subject.setVisibility(View.GONE);
        TextView tv_content = (TextView) tempview.findViewById(R.id.tv_content);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv_content.getLayoutParams();
        layoutParams.topMargin = DensityUtil.dip2px(getApplicationContext(), 10);
        tv_content.setLayoutParams(layoutParams);
        final Button btn_left = (Button) tempview.findViewById(R.id.btn_left);
        final Button btn_right = (Button) tempview.findViewById(R.id.btn_right);
        dialog.setContentView(tempview, new LinearLayout.LayoutParams(DensityUtil.dip2px(getApplicationContext(), 300), DensityUtil.dip2px(getApplicationContext(), 200)));
        // The title is shown again with its bottom margin zeroed, so the server's title sits
        // directly above the content text.
        tv_hinttitle.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv_hinttitle.getLayoutParams();
        params.bottomMargin = 0;
        tv_hinttitle.setLayoutParams(params);
        tv_hinttitle.setTextSize(16);
        tv_content.setTextSize(16);
        tv_hinttitle.setText(bean.getData().getCustomresulttitle());
        tv_content.setText(bean.getData().getCustomresultcontent());

        // The code chooses the button labels. Code 3 also replaces the server text with a fixed
        // prompt to buy the membership, and any code outside 0 to 4 keeps the layout's default
        // labels.
        final int state = bean.getData().getCustomresultcode();
        if (state == 0) {
            btn_left.setText("继续定制");
            btn_right.setText("邀请好友");
        } else if (state == 1) {
            btn_left.setText("继续定制");
            btn_right.setText("邀请好友");
        } else if (state == 2) {
            btn_left.setText("继续定制");
            btn_right.setText("看看别人定了啥");
        } else if (state == 3) {
            tv_hinttitle.setText("亲爱哒，加入尊贵的绿钻家族吧");
            tv_content.setText("私人定制要求高效高质，费时费力，因此目前只对绿钻用户开放。");
            btn_left.setText("去免费体验区");
            btn_right.setText("购买绿钻");
        } else if (state == 4) {
            btn_left.setText("查看定制记录");
            btn_right.setText("继续定制");
        }
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On code 3 in non-free mode, this switches the screen to free mode in place and
                // refetches the ranking. On code 4 it opens the customization record. Every path
                // then dismisses the dialog.
                switch (state) {
                    case 3:
                        if (isfree == 0) {
                            isfree = 1;
                            tv_title.setVisibility(View.VISIBLE);
                            ll_not_free_selector.setVisibility(View.GONE);
                            get(REQUESTRANKCUSTOM, HttpUtil.requestRank(SelfProfile.getUserId(), gradeid, subjectid, hotid, isfree, iswait));
                        }
                        break;
                    case 4:
                        Jump(CustomRecordActivity.class);
                        break;
                }
                dialog.dismiss();
            }
        });
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Codes 0 and 1 open the invite screen. Code 2 opens a new non-free instance of
                // this screen. Code 3 opens the purchase screen with producttype 2. Code 4 only
                // dismisses the dialog.
                switch (state) {
                    case 0:
                        Jump(InviteFriend.class);
                        break;
                    case 1:
                        Jump(InviteFriend.class);
                        break;
                    case 2:
                        Intent tempintent = new Intent(getApplicationContext(), OthersCustomedActivity.class);
                        tempintent.putExtra("isfree", 0);
                        Jump(tempintent);
                        break;
                    case 3:
                        Intent intent = new Intent(getApplicationContext(), PurchaseVIPActivity.class);
                        intent.putExtra("producttype",2);
                        startActivity(intent);
                        break;
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Dispatches on the request path. More than one block can run only if the same path string
     * appears twice, which the three distinct paths rule out.
     */
    @Override
    public void OnReceive(String content, String requestname) throws JsonParseException {
        if (REQUESTRANKCUSTOM.equals(requestname)) {
            bean = JsonParser.parseObject(getApplicationContext(), content, OtherCustomBean.class);
            // A null parse result or a non-zero code shows a retry message and leaves the current
            // list in place.
            if (bean != null && bean.getCode() == 0) {
                list = bean.getData().getList();
                // The adapter is created on the first successful response. Later responses only
                // notify it, because it reads the list field, which has just been replaced.
                if (adapter == null) {
                    adapter = new MyAdapter();
                    gv_other_content.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            } else {
                alertText("获取数据失败，重试");
            }
        }
        if (CUSTOMED_BOOKLIST.equals(requestname)) {
            RecentlyBooksBean bean = JsonParser.parseObject(getApplicationContext(), content, RecentlyBooksBean.class);
            if (bean.getCode() == 0) {
                List<Integer> tempbids = new ArrayList<>();
                // Replaces SelfProfile's ids only when the server returns at least one book, so an
                // empty reply keeps whatever ids were there.
                if (bean.getData().getList().size() > 0) {
                    for (int i = 0; i < bean.getData().getList().size(); i++) {
                        tempbids.add(bean.getData().getList().get(i).getBid());
                    }
                    SelfProfile.setBids(tempbids);
                }
            }
        }
        if (NORMALCUSTOMBOOK.equals(requestname)) {
            CustomBookResultBean bean = JsonParser.parseObject(getApplicationContext(), content, CustomBookResultBean.class);
            // Recording clickBid here makes a second tap on the same book hit the "already
            // customized" check without waiting for the server.
            if (bean.getCode() == 0) {
                SelfProfile.getBids().add(clickBid);
                showGreenDialog(bean);
            } else {
                alertText("定制失败，请重新定制");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any dropdown still showing so it is not left attached to a destroyed window.
        if (hotPop != null) {
            hotPop.dismiss();
        }
        if (gradePop != null) {
            gradePop.dismiss();
        }
        if (subjectPop != null) {
            subjectPop.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each tab sets iswait, swaps the switch background and text colours to mark itself
            // selected, and refetches the ranking with the new value.
            case R.id.tv_custom_done:
                iswait = 0;
                ll_not_free_selector.setBackgroundResource(R.drawable.switcher_bg_state1);
                tv_custom_done.setTextColor(getResources().getColor(R.color.white));
                tv_custom_waiting.setTextColor(getResources().getColor(R.color.switcher_state2));
                get(REQUESTRANKCUSTOM, HttpUtil.requestRank(SelfProfile.getUserId(), gradeid, subjectid, hotid, isfree, iswait));
                break;
            case R.id.tv_custom_waiting:
                iswait = 1;
                ll_not_free_selector.setBackgroundResource(R.drawable.switcher_bg_state2);
                tv_custom_done.setTextColor(getResources().getColor(R.color.switcher_state2));
                tv_custom_waiting.setTextColor(getResources().getColor(R.color.white));
                get(REQUESTRANKCUSTOM, HttpUtil.requestRank(SelfProfile.getUserId(), gradeid, subjectid, hotid, isfree, iswait));
                break;
            case R.id.tv_hot:
                // Builds a fresh translucent gray container with one white row and one 1 dp
                // divider per option on each open. Hot rows are left-padded, grade rows centered
                // and subject rows right-aligned.
                LinearLayout rl_view = new LinearLayout(getApplicationContext());
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                rl_view.setLayoutParams(param);
                rl_view.setOrientation(LinearLayout.VERTICAL);
                rl_view.setBackgroundColor(Color.GRAY);
                rl_view.getBackground().setAlpha(100);
                for (int i = 0; i < hotstring.length; i++) {
                    final int tempi = i;
                    TextView tv_temp = new TextView(getApplicationContext());
                    tv_temp.setTextSize(15);
                    tv_temp.setTextColor(Color.BLACK);
                    tv_temp.setHeight(DensityUtil.dip2px(getApplicationContext(), 30));
                    tv_temp.setText(hotstring[i]);
                    tv_temp.setBackgroundColor(Color.WHITE);
                    tv_temp.setPadding(DensityUtil.dip2px(getApplicationContext(), 42), 0, 0, 0);
                    rl_view.addView(tv_temp);
                    tv_temp.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Picking a row updates the label and id and empties the grid at once.
                            // It refetches only if all three ids are non-zero, then saves the id
                            // with commit and closes the dropdown. For example, the second row
                            // sets hotid to hotids[1], which is 2.
                            tv_hot.setText(hotstring[tempi]);
                            hotid = hotids[tempi];
                            if (list != null) {
                                list.clear();
                            }
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            if (hotid != 0 && gradeid != 0 && subjectid != 0) {
                                get(REQUESTRANKCUSTOM, HttpUtil.requestRank(SelfProfile.getUserId(), gradeid, subjectid, hotid, isfree, iswait));
                            }
                            SharedPreferences.Editor edit = otherCustomSp.edit();
                            edit.putInt("hotid", hotid);
                            edit.commit();
                            hotPop.dismiss();
                        }
                    });

                    View tempLine = new View(getApplicationContext());
                    ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getApplicationContext(), 1));
                    tempLine.setLayoutParams(layoutParams);
                    tempLine.setBackgroundColor(getResources().getColor(R.color.customdivideline));
                    rl_view.addView(tempLine);
                }

                // The popup is created only when none exists yet, wrapping the container built on
                // that pass. The empty ColorDrawable background together with outside-touchable
                // lets taps outside close it, and the dismiss listener restores the normal arrow
                // and black label.
                if (hotPop == null) {
                    hotPop = new PopupWindow(rl_view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    hotPop.setBackgroundDrawable(new ColorDrawable());
                    hotPop.setOutsideTouchable(true);
                    hotPop.setFocusable(false);
                    hotPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            iv_hot.setImageResource(R.drawable.custom_arrow);
                            tv_hot.setTextColor(Color.BLACK);
                        }
                    });
                }


                // Closing the other two dropdowns first keeps at most one of them open.
                if (gradePop != null) {
                    gradePop.dismiss();
                }
                if (subjectPop != null) {
                    subjectPop.dismiss();
                }
                // A tap on the gray area around the rows closes the dropdown.
                rl_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (hotPop != null) {
                            hotPop.dismiss();
                        }
                    }
                });
                // The label is highlighted and its arrow switched to the selected image before the
                // popup drops down under it. The dismiss listener reverses both.
                iv_hot.setImageResource(R.drawable.custom_arrow_selected);
                tv_hot.setTextColor(getResources().getColor(R.color.dialog_confirm));
                hotPop.showAsDropDown(tv_hot, 0, 0);
                break;
            case R.id.tv_grade:
                // Grade dropdown: built and wired the same way as the hot one, with centered rows
                // over the seven grade labels.
                LinearLayout rl_view1 = new LinearLayout(getApplicationContext());
                LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                rl_view1.setLayoutParams(param1);
                rl_view1.setOrientation(LinearLayout.VERTICAL);
                rl_view1.setBackgroundColor(Color.GRAY);
                rl_view1.getBackground().setAlpha(100);
                for (int i = 0; i < gradestrings.length; i++) {
                    final int tempi = i;
                    TextView tv_temp = new TextView(getApplicationContext());
                    tv_temp.setTextSize(15);
                    tv_temp.setTextColor(Color.BLACK);
                    tv_temp.setHeight(DensityUtil.dip2px(getApplicationContext(), 30));
                    tv_temp.setGravity(Gravity.CENTER);
                    tv_temp.setText(gradestrings[i]);
                    tv_temp.setBackgroundColor(Color.WHITE);
                    rl_view1.addView(tv_temp);
                    tv_temp.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same flow as the hot rows. For example, the fifth row sets gradeid
                            // to gradeids[4], which is 300, and stores it under "gradeid".
                            tv_grade.setText(gradestrings[tempi]);
                            gradeid = gradeids[tempi];
                            if (list != null) {
                                list.clear();
                            }
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            if (hotid != 0 && gradeid != 0 && subjectid != 0) {
                                get(REQUESTRANKCUSTOM, HttpUtil.requestRank(SelfProfile.getUserId(), gradeid, subjectid, hotid, isfree, iswait));
                            }
                            SharedPreferences.Editor edit = otherCustomSp.edit();
                            edit.putInt("gradeid", gradeid);
                            edit.commit();
                            gradePop.dismiss();
                        }
                    });

                    View tempLine = new View(getApplicationContext());
                    ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getApplicationContext(), 1));
                    tempLine.setLayoutParams(layoutParams);
                    tempLine.setBackgroundColor(getResources().getColor(R.color.customdivideline));
                    rl_view1.addView(tempLine);
                }

                if (gradePop == null) {
                    gradePop = new PopupWindow(rl_view1, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    gradePop.setOutsideTouchable(true);
                    gradePop.setBackgroundDrawable(new ColorDrawable());
                    gradePop.setFocusable(false);
                    gradePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            iv_grade.setImageResource(R.drawable.custom_arrow);
                            tv_grade.setTextColor(Color.BLACK);
                        }
                    });
                }


                if (hotPop != null) {
                    hotPop.dismiss();
                }
                if (subjectPop != null) {
                    subjectPop.dismiss();
                }
                rl_view1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gradePop.dismiss();
                    }
                });
                iv_grade.setImageResource(R.drawable.custom_arrow_selected);
                tv_grade.setTextColor(getResources().getColor(R.color.dialog_confirm));
                gradePop.showAsDropDown(tv_grade, 0, 0);
                break;
            case R.id.tv_subject:
                // Subject dropdown: built and wired the same way, with right-aligned rows over the
                // three subject labels.
                LinearLayout rl_view2 = new LinearLayout(getApplicationContext());
                LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                rl_view2.setLayoutParams(param2);
                rl_view2.setOrientation(LinearLayout.VERTICAL);
                rl_view2.setBackgroundColor(Color.GRAY);
                rl_view2.getBackground().setAlpha(100);
                for (int i = 0; i < subjectstrings.length; i++) {
                    final int tempi = i;
                    TextView tv_temp = new TextView(getApplicationContext());
                    tv_temp.setTextSize(15);
                    tv_temp.setTextColor(Color.BLACK);
                    tv_temp.setHeight(DensityUtil.dip2px(getApplicationContext(), 30));
                    tv_temp.setText(subjectstrings[i]);
                    tv_temp.setBackgroundColor(Color.WHITE);
                    tv_temp.setGravity(Gravity.RIGHT);
                    tv_temp.setPadding(0, 0, DensityUtil.dip2px(getApplicationContext(), 42), 0);
                    rl_view2.addView(tv_temp);
                    tv_temp.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same flow as the hot rows, storing the chosen id under "subjectid".
                            tv_subject.setText(subjectstrings[tempi]);
                            subjectid = subjectids[tempi];
                            if (list != null) {
                                list.clear();
                            }
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            if (hotid != 0 && gradeid != 0 && subjectid != 0) {
                                get(REQUESTRANKCUSTOM, HttpUtil.requestRank(SelfProfile.getUserId(), gradeid, subjectid, hotid, isfree, iswait));
                            }
                            SharedPreferences.Editor edit = otherCustomSp.edit();
                            edit.putInt("subjectid", subjectid);
                            edit.commit();
                            subjectPop.dismiss();
                        }
                    });

                    View tempLine = new View(getApplicationContext());
                    ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getApplicationContext(), 1));
                    tempLine.setLayoutParams(layoutParams);
                    tempLine.setBackgroundColor(getResources().getColor(R.color.customdivideline));
                    rl_view2.addView(tempLine);
                }


                if (subjectPop == null) {
                    subjectPop = new PopupWindow(rl_view2, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    subjectPop.setOutsideTouchable(true);
                    subjectPop.setBackgroundDrawable(new ColorDrawable());
                    subjectPop.setFocusable(false);
                    subjectPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            iv_subject.setImageResource(R.drawable.custom_arrow);
                            tv_subject.setTextColor(Color.BLACK);
                        }
                    });
                }

                if (hotPop != null) {
                    hotPop.dismiss();
                }
                if (gradePop != null) {
                    gradePop.dismiss();
                }
                rl_view2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        subjectPop.dismiss();
                    }
                });
                iv_subject.setImageResource(R.drawable.custom_arrow_selected);
                tv_subject.setTextColor(getResources().getColor(R.color.dialog_confirm));
                subjectPop.showAsDropDown(tv_subject, 0, 0);
                break;
            case R.id.btn_back:
                finish();
                break;
            // Opens the customization record and closes this screen, so going back from the record
            // does not return here.
            case R.id.btn_right:
                Jump(CustomRecordActivity.class);
                finish();
                break;
        }
    }

    /**
     * Renders list into the grid. It is only attached after list has been set from a successful
     * response, so getCount has data to read.
     */
    public class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than a bean. Callers look up entries in list by position
            // directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewholder;
            // Inflates and caches the row views in a holder on first use, then reuses them from
            // the tag when a row view is recycled.
            if (convertView == null) {
                viewholder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.item_activity_others_custom, null);
                viewholder.tv_classify = (TextView) convertView.findViewById(R.id.tv_classify);
                viewholder.tv_bookname = (TextView) convertView.findViewById(R.id.tv_bookname);
                viewholder.tv_custom_detail = (TextView) convertView.findViewById(R.id.tv_custom_detail);
                viewholder.imme_add = (TextView) convertView.findViewById(R.id.imme_add);
                viewholder.ll_add = (LinearLayout) convertView.findViewById(R.id.ll_add);
                convertView.setTag(viewholder);
            } else {
                viewholder = (ViewHolder) convertView.getTag();
            }
            viewholder.imme_add.setText("立即定制");
            // The category line joins grade name and subject name with no separator. Commas in the
            // book name become line breaks, and the count is followed by the fixed "people
            // customized" suffix.
            viewholder.tv_classify.setText(list.get(position).getGradename() + list.get(position).getSubjectname());
            viewholder.tv_bookname.setText(list.get(position).getRankbname().replace(",", "\n"));
            viewholder.tv_custom_detail.setText(list.get(position).getCnt() + "人定制");
            return convertView;
        }

        class ViewHolder {
            TextView tv_classify;
            TextView tv_bookname;
            TextView tv_custom_detail;
            TextView imme_add;
            LinearLayout ll_add;
        }
    }
}
