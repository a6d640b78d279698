/*
 * Models a reply made of code, errormsg and a Data object that lists Mylist entries. Each entry
 * keeps its content and counts as strings, next to a numeric evaid, a long createtime and two int
 * fields, havenewmsg and type, that start at 0.
 */
package com.ralvitix.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 功能简述:我的点评返回BEAN
 */
public class MyEvaluationListQueryBean implements Serializable {

    public int code =0;
    public String errormsg = "";
    public Data data;

    public class Data implements Serializable{
        public List<Mylist> mylist;

        public class Mylist implements Serializable{
            public int evaid=0;//点评计算用ID
            public String usrid="";//用户编号
            public String logo="";//用户头像
            public String value = "";//点评的价值
            public String agreecnt = "";//点赞数
            public String opposecnt = "";//踩数
            public String content = "";//点评内容
            public String qid = "";//试题ID
            public String canstand = "";//表态
            public long createtime;//创建时间
            public String outline = "";//试题概述
            public int havenewmsg = 0;
            public int type = 0;
        }
    }
}
