/*
 * Holds a reply made of code, errormsg and a list of Data entries; the fields start as 0 or empty
 * strings, while data starts null.
 */
package com.ralvitix.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 功能简述:启动广告返回BEAN
 */
public class AdListQueryBean implements Serializable {

    public int code =0;
    public String errormsg = "";
    public List<Data> data;

    public class Data implements Serializable{
        public String url = "";//图片地址
        public String linkurl = "";//跳转地址
    }
}
