/*
 * One search-history entry: when the search happened, its ids, whether it was a text or picture
 * search, the image URL and a result code. getPreUrl derives a preview URL in the same way
 * PicSearchResult does.
 */
package com.ralvitix.app.question.bean;

import java.io.Serializable;

public class QestionSearchHistory implements Serializable {
	private static final long serialVersionUID = -2047085951324428184L;
	
	private Long dateline;
	private Long sid;//搜索id大题
    private String querysn;//搜索id
    private int way;//1   文本2   图片
    private String url;
    private int resultcode;

    public QestionSearchHistory() {
    }

    public Long getDateline() {
        return dateline;
    }

    public void setDateline(Long dateline) {
        this.dateline = dateline;
    }

    /**
     * Replaces ".png" with ".240x135.png", so "p.png" becomes "p.240x135.png". url must be
     * non-null here, because replace is called on it directly.
     */
    public String getPreUrl() {
        return url.replace(".png", ".240x135.png");
    }

    public Long getSid() {
        return sid;
    }

    public void setSid(Long sid) {
        this.sid = sid;
    }

    public String getQuerysn() {
        return querysn;
    }

    public void setQuerysn(String querysn) {
        this.querysn = querysn;
    }

    public int getWay() {
        return way;
    }

    public void setWay(int way) {
        this.way = way;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getResultcode() {
        return resultcode;
    }

    public void setResultcode(int resultcode) {
        this.resultcode = resultcode;
    }
}
