/*
 * Extends BookList with a part-name string, a series id and an ISBN.
 */
package com.ralvitix.app.bean3;

import com.ralvitix.app.bean.BookList;

/**
 * 书城的一本教材（tg_books）
 */
public class Book extends BookList {
    private static final long serialVersionUID = 2196718499229287014L;

    private String partnames;// 分册名，逗号分隔
    /**
     * A primitive int that reads 0 when unset, while BookSet keeps its id as a nullable Integer,
     * so null-check the Integer before comparing the two.
     */
    private int setid;// 所属系列
    private String isbn;

    public String getPartnames() {
        return partnames;
    }

    public void setPartnames(String partnames) {
        this.partnames = partnames;
    }

    public int getSetid() {
        return setid;
    }

    public void setSetid(int setid) {
        this.setid = setid;
    }

    public String getIsbn() {
        return isbn;
    }

    public void setIsbn(String isbn) {
        this.isbn = isbn;
    }
}
