/*
 * Wraps a reply whose data holds a list of QuestionInfo items; Data is a non-static inner class,
 * so each Data instance belongs to an outer bean.
 */
package com.ralvitix.app.bean;

import com.ralvitix.app.question.bean.QuestionInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 功能简述:收藏返回BEAN
 */
public class FavoriteListQueryBean implements Serializable {

    public int code =0;
    public String errormsg = "";
    public Data data;

    public class Data implements Serializable{
        public List<QuestionInfo> qidlist;//试题列表
    }
}
