/*
 * Pairs a share category code with its text content; both are Strings, so looking up the text for
 * a category compares code with equals.
 */
package com.ralvitix.app.bean3;

import java.io.Serializable;

/**
 * 分享文案（tg_share_info）
 */
public class ShareInfo implements Serializable {
    private static final long serialVersionUID = -5027968414676097211L;

    private String code;// 分享类别
    private String content;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
