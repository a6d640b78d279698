/*
 * Lists courses from the local tg_course table and lets the user narrow them by grade and subject
 * through two drop-down popups. ResumeDatas loads every row once, builds the adapter and collects
 * the distinct grade and subject names seen. showdialog builds a popup of those names, and a tap
 * on one re-queries the table with the chosen grade and subject, then refreshes listdata in place.
 * Parallel lists indexed 0 for grade and 1 for subject hold each dimension's names, popup and
 * button, while all_showed tracks which popup is open so that at most one is shown. Scrolling,
 * Back, or opening the other popup dismisses the open one.
 */
package com.ralvitix.app.activity;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.adapter.CourseAdapter;
import com.ralvitix.app.bean.CourseItem;
import com.ralvitix.app.course.activity.CourseDetailActivity;
import com.ralvitix.app.database.DatabaseHelper;
import com.ralvitix.app.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class CourseActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton btn_back;
    private TextView tv_title;
    private Button btn_grade, btn_subject;
    private ListView lv_course_content;
    private CourseAdapter adapter;

    private List<CourseItem> listdata;
    private List<String> grade_data, subject_data;

    private PopupWindow gradePop, subjectPop;

    private ImageButton btn_right;// 占位

    private boolean is_publisher_show = false;
    private boolean is_grade_show = false;
    private boolean is_subject_show = false;

    /**
     * Copies the three false values at construction, so later writes change only this array. Index
     * 0 is the grade popup and 1 the subject popup. Index 2 stays false because showdialog is only
     * called with 0 or 1, so the loops never call all_popupwindow.get(2).
     */
    private boolean[] all_showed = { is_publisher_show, is_grade_show, is_subject_show };


    /**
     * Indexed by the same 0/1 type as all_showed, so all three lists must keep grade first and
     * subject second.
     */
    private List<List<String>> all_data_list = new ArrayList<List<String>>();
    private List<PopupWindow> all_popupwindow = new ArrayList<PopupWindow>();
    private List<Button> all_button = new ArrayList<Button>();

    /**
     * Scratch values that carry over from row to row while ResumeDatas reads the table.
     */
    private String gradename = null;
    private String subjectname = null;

    // 存放到数据库的字段：courseid,coursename,gradeid,subjectid,isfree



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onClick(View arg0) {
        // Grade opens popup 0 and subject popup 1; showdialog toggles, so a second tap on the same
        // button closes it.
        switch (arg0.getId()) {

            case R.id.btn_grade:
                showdialog(0);
                break;
            case R.id.btn_subject:
                showdialog(1);
                break;
            case R.id.btn_back:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_course);
    }

    @Override
    public void initViews() {
        // 标题栏
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("课程Help");

        btn_grade = (Button) findViewById(R.id.btn_grade);
        btn_subject = (Button) findViewById(R.id.btn_subject);

        lv_course_content = (ListView) findViewById(R.id.lv_course_content);
        lv_course_content.setVerticalScrollBarEnabled(false);

    }

    @Override
    public void initDatas() {
        listdata = new ArrayList<CourseItem>();
        grade_data = new ArrayList<String>();
        // Each "all" entry stays first in its list; the click handler treats it as no condition.
        grade_data.add("全部年级");
        subject_data = new ArrayList<String>();
        subject_data.add("全部科目");

        all_data_list.add(grade_data);
        all_data_list.add(subject_data);

        // Both popups are still null here. showdialog replaces each slot with set before its flag
        // turns true, so no dismiss call reaches a null slot.
        all_popupwindow.add(gradePop);
        all_popupwindow.add(subjectPop);

        // The buttons must already be found, so initViews has to run before this.
        all_button.add(btn_grade);
        all_button.add(btn_subject);


    }

    @Override
    public void setDatas() {


    }

    @Override
    public void setListener() {

        btn_back.setOnClickListener(this);
        btn_grade.setOnClickListener(this);
        btn_subject.setOnClickListener(this);

        lv_course_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // 传该课程ID
                Intent intent = new Intent(getApplicationContext(),CourseDetailActivity.class);
                // The position indexes listdata, the list the adapter was built from, and the
                // course id is sent as a string extra.
                intent.putExtra("courseid",""+listdata.get(arg2).getCourseid());
                startActivity(intent);


            }

        });

        lv_course_content.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView arg0, int arg1) {
                // Only a touch-driven scroll closes popups; other scroll states leave them open.
                if (arg1 == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    for (int k = 0; k < all_showed.length; k++) {
                        if (all_showed[k] == true) {
                            all_showed[k] = false;
                            all_popupwindow.get(k).dismiss();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {

            }
        });
    }

    @Override
    public void ResumeDatas() {

        // tg_course is read on the first resume only; later resumes keep the rows and the
        // filter the user chose.
        if (adapter != null) {
            return;
        }
        DatabaseHelper database=new DatabaseHelper(getApplicationContext());
        SQLiteDatabase db=database.getReadableDatabase();
        // No selection is given, so every row is read; the cursor indexes 0 to 4 below follow this
        // column order.
        Cursor cursor=db.query("tg_course", new String[]{"courseid","coursename","gradeid","subjectid","isfree"}, null, null, null, null, null);
        while(cursor.moveToNext()){
            listdata.add(new CourseItem(cursor.getInt(0), cursor.getString(1), cursor.getInt(2), cursor.getInt(3), cursor.getInt(4)));


            // 这个年级和科目动态添加
            switch(cursor.getInt(2)){
                // Grade ids 7, 8 and 9 map to display names. Any other id leaves gradename as the
                // previous row set it, or null before any match.
                case 7:
                    gradename="七年级";
                    break;
                case 8:
                    gradename="八年级";
                    break;
                case 9:
                    gradename="九年级";
                    break;
            }

            // Subject ids 1, 2 and 3 map to display names the same way, with the same carry-over
            // for other ids.
            switch(cursor.getInt(3)){
                case 1:
                    subjectname="数学";
                    break;
                case 2:
                    subjectname="物理";
                    break;
                case 3:
                    subjectname="化学";
                    break;
            }


            // The contains check adds each name once, in order of first appearance, after the
            // "all" entry.
            if(!grade_data.contains(gradename))
                grade_data.add(gradename);
            if(!subject_data.contains(subjectname))
                subject_data.add(subjectname);
        }

        cursor.close();
        db.close();


        // The adapter is created only here, so adapter != null marks the first load as done.
        adapter=new CourseAdapter(listdata, getApplicationContext());
        lv_course_content.setAdapter(adapter);

    }

    /**
     * 保证点击一个弹出框的时候其余的弹出框是关闭的,思路是用一个boolean数组保存这些弹出框是否被打开
     */
    private void showdialog(final int type) {
        // Tapping the button of the popup that is already open takes the else branch and just
        // closes it.
        if (all_showed[type] != true) {
            // Closes the other popup first so only one is open.
            for (int k = 0; k < all_showed.length; k++) {
                if (all_showed[k] == true) {
                    all_showed[k] = false;
                    all_popupwindow.get(k).dismiss();
                }
            }

            all_showed[type] = true;
            LinearLayout rl_view = new LinearLayout(getApplicationContext());
            LinearLayout.LayoutParams param=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            rl_view.setLayoutParams(param);
            rl_view.setOrientation(LinearLayout.VERTICAL);
            rl_view.setBackgroundResource(R.drawable.bg_allgrades);

            // 循环添加子view，子view不能添加到多个容器中，注意传值加final
            for (int i = 0; i < all_data_list.get(type).size(); i++) {

                // In the grade popup each row supplies the grade, and the subject comes from
                // btn_subject's current label; the subject popup works the other way round. A
                // choice in one popup therefore keeps the other's filter.
                String tempgrade = null;
                if (type == 0) {
                    tempgrade = all_data_list.get(type).get(i);
                } else {
                    tempgrade = btn_grade.getText().toString();

                }

                String tempsubject = null;
                if (type == 1) {
                    tempsubject = all_data_list.get(type).get(i);
                } else {
                    tempsubject = btn_subject.getText().toString();
                }

                // Copied into finals so the anonymous listener captures this row's values.
                final String gradeName = tempgrade;
                final String subjectName = tempsubject;
                TextView tv_temp = new TextView(getApplicationContext());
                tv_temp.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // 点击一个根据条件去数据库查询然后填充适配器
                        DatabaseHelper database2=new DatabaseHelper(getApplicationContext());
                        SQLiteDatabase db2=database2.getReadableDatabase();

                        List<String> condition=new ArrayList<String>();
                        List<String> conditionvalues=new ArrayList<String>();

                        // 判断是否是全部，不是全部就装条件
                        if(!gradeName.equals("全部年级")){
                            condition.add("gradeid=?");

                            if(gradeName.equals("七年级")){
                                conditionvalues.add(String.valueOf(7));
                            }
                            if(gradeName.equals("八年级")){
                                conditionvalues.add(String.valueOf(8));
                            }
                            if(gradeName.equals("九年级")){
                                conditionvalues.add(String.valueOf(9));
                            }
                        }

                        if(!subjectName.equals("全部科目")){
                            condition.add("subjectid=?");
                            if(subjectName.equals("数学")){
                                conditionvalues.add(String.valueOf(1));
                            }
                            if(subjectName.equals("物理")){
                                conditionvalues.add(String.valueOf(2));
                            }
                            if(subjectName.equals("化学")){
                                conditionvalues.add(String.valueOf(3));
                            }
                        }


                        // 给list拼接上and
                        if(condition.size()>1){
                            for(int i=0;i<condition.size()-1;i++){
                                condition.set(i, condition.get(i)+" and ");
                            }
                        }

                        StringBuilder sb=new StringBuilder();
                        for(String temp:condition){
                            sb.append(temp);
                        }

                        Cursor cursor2=db2.query("tg_course", new String[]{"courseid","coursename","gradeid","subjectid","isfree"},sb.toString(),conditionvalues.toArray(new String[conditionvalues.size()]), null, null, null);
                        // listdata is cleared and refilled in place, then notifyDataSetChanged
                        // tells the adapter built from it to redraw.
                        listdata.clear();
                        // 更新listdata
                        while(cursor2.moveToNext()){
                            listdata.add(new CourseItem(cursor2.getInt(0), cursor2.getString(1), cursor2.getInt(2), cursor2.getInt(3), cursor2.getInt(4)));
                        }

                        // 刷新
                        adapter.notifyDataSetChanged();

                        cursor2.close();
                        db2.close();

                        // Closes the popup, then labels its button with the choice so the other
                        // popup reads it next time, and finally clears the open flag.
                        all_popupwindow.get(type).dismiss();
                        switch (type) {
                        case 0:
                            all_button.get(0).setText(gradeName);
                            break;
                        case 1:
                            all_button.get(1).setText(subjectName);
                            break;
                        default:
                            break;
                        }
                        all_showed[type] = false;
                    }
                });
                // textview在循环里面定义
                tv_temp.setTextSize(9);
                tv_temp.setHeight(DensityUtil.dip2px(getApplicationContext(), 22));
                tv_temp.setGravity(Gravity.CENTER);
                tv_temp.setText(all_data_list.get(type).get(i));
                rl_view.addView(tv_temp);
            }
            // 循环部分结束

            all_popupwindow.set(type, new PopupWindow(rl_view, DensityUtil.dip2px(getApplicationContext(), 150), DensityUtil.dip2px(getApplicationContext(), all_data_list.get(type).size() * 30)));
            // Drops below its button, shifted 10dp to the right.
            all_popupwindow.get(type).showAsDropDown(all_button.get(type), DensityUtil.dip2px(getApplicationContext(), 10), 0);

        } else {
            all_showed[type] = false;
            all_popupwindow.get(type).dismiss();
        }

    }

    /**
     * 按返回键时关闭所有打开的弹出框
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes any open popup, then passes the key on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            for (int k = 0; k < all_showed.length; k++) {
                if (all_showed[k] == true) {
                    all_showed[k] = false;
                    all_popupwindow.get(k).dismiss();
                }
            }
        }

        return super.onKeyDown(keyCode, event);
    }
}
