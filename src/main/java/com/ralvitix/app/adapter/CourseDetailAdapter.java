/*
 * Lists a course's videos as numbered rows. Rows whose isfree is 2 get a price tag, and the row
 * whose video id equals curVideoid gets selected colors. Changing curVideoid affects rows only
 * when getView runs again.
 */
package com.ralvitix.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvitix.app.activity.R;
import com.ralvitix.app.bean.CourseDetailBean;
import com.ralvitix.app.bean.Video;

import java.util.List;

public class CourseDetailAdapter extends BaseAdapter {

    private Context context;
    private List<Video> list;
    private int curVideoid;
    private boolean isCollected;//课程是否已关注

    public CourseDetailAdapter(Context context, CourseDetailBean bean, int curVideoid) {
        this.context = context;
        // Rows come straight from the bean's video list, one row per video.
        this.list = bean.getData().getVideos();
        this.curVideoid=curVideoid;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the Video, as does getItemId.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    

    public int getCurVideoid() {
        return curVideoid;
    }

    /**
     * Takes effect on rows as they are next redrawn by getView.
     */
    public void setCurVideoid(int curVideoid) {
        this.curVideoid = curVideoid;
    }

    public void setIsCollected(boolean isCollected) {
        this.isCollected = isCollected;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder;


        // A recycled view that is a RelativeLayout is discarded and a new row inflated, so the
        // holder is read only from recycled views of other types.
        if (convertView == null || convertView instanceof RelativeLayout) {
            viewholder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.course_item, null); // item 布局

            viewholder.tv_course_content = (TextView) convertView.findViewById(R.id.tv_course_content);//每一节的文本信息
            viewholder.iv_pricetag = (ImageView) convertView.findViewById(R.id.iv_pricetag_free);//价格标签
            //箭头标识
            viewholder.iv_jiantou = (ImageView) convertView.findViewById(R.id.iv_jiantou);//显示箭头
            viewholder.iv_jiantou_selected = (ImageView) convertView.findViewById(R.id.iv_jiantou_selected);//显示结束蓝色箭头
            
            viewholder.tv_course_no = (TextView) convertView.findViewById(R.id.tv_course_no);//序号
            convertView.setTag(viewholder);
            

        } else {

            viewholder = (ViewHolder) convertView.getTag();
        }
        //设置数据
        int loc=position+1;
        viewholder.tv_course_content.setText(list.get(position).getVideoname());
        viewholder.tv_course_no.setText(new StringBuilder(loc+ "").toString());
        
        // Both branches set visibility because a recycled row may still carry the tag from an
        // earlier video.
        if(list.get(position).getIsfree() == 2) {
        	viewholder.iv_pricetag.setVisibility(View.VISIBLE);
        }else {
        	viewholder.iv_pricetag.setVisibility(View.GONE);
        }
        
        //选中样式
        if(list.get(position).getVideoid() == this.curVideoid){
        	// On an id match the number background and title text get the selected colors. The
        	// else branch restores the defaults so a recycled, once-selected row loses its
        	// highlight.
        	viewholder.tv_course_no.setBackgroundColor(context.getResources().getColor(R.color.course_detail_courseno_selected));
        	viewholder.tv_course_content.setTextColor(context.getResources().getColor(R.color.course_detail_item_selected));
        }else {
        	viewholder.tv_course_no.setBackgroundColor(context.getResources().getColor(R.color.top_background));
        	viewholder.tv_course_content.setTextColor(Color.BLACK);
        }
		
        return convertView;
    }

    /**
     * Caches the row's child views found once per inflated row, stored as the row's tag.
     */
    class ViewHolder {
        TextView tv_course_content;
        ImageView iv_course_cover;
        TextView tv_course_no;
        ImageView iv_pricetag;
        ImageView iv_jiantou;//显示箭头
        ImageView iv_jiantou_selected;//显示结束蓝色箭头
    }
}
