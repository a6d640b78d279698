/*
 * Models a reply made of code, errormsg and a Data object that pairs a Score summary with a list
 * of Mylist entries. Mylist has the same fields as the entry class in MyEvaluationListQueryBean,
 * plus usrname and minus havenewmsg and type. The two are separate nested classes and share no
 * code. score and evaluationlist start null.
 */
package com.ralvitix.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 功能简述:播放点评返回BEAN
 */
public class PlayAssessListQueryBean implements Serializable {
    
    public int code =0;
    public String errormsg = "";
    public Data data;
    
    public class Data implements Serializable{
        public Score score;       
        public List<Mylist> evaluationlist;
        
        public class Score implements Serializable{
            public String value = "";//试题价值
            public String scorecnt = "";//评分总数
        }
        
        public class Mylist implements Serializable{
            public int evaid=0;//点评计算用ID
            public String usrid="";//用户编号
            public String usrname="";//用户名
            public String logo="";//用户头像
            public String value = "";//点评的价值
            public String agreecnt = "";//点赞数
            public String opposecnt = "";//踩数
            public String content = "";//点评内容
            public String qid = "";//试题ID
            public String canstand = "";//表态
            public long createtime;//创建时间
            public String outline = "";//试题概述
        }
    }
}
