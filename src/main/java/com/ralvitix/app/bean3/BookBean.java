/*
 * Carries a bookstore update: Data pairs a list of bean3 Book entries with an int
 * bookstoreversion.
 */
package com.ralvitix.app.bean3;

import com.ralvitix.app.framework.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 书城教材更新
 */
public class BookBean extends BaseBean {
    private static final long serialVersionUID = -973445842157160185L;

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {
        private static final long serialVersionUID = 2353517657557597861L;

        private List<Book> booklist;
        /**
         * Set separately from booklist, and nothing here ties the version number to the list's
         * content; it reads 0 when unset.
         */
        private int bookstoreversion;

        public List<Book> getBooklist() {
            return booklist;
        }

        public void setBooklist(List<Book> booklist) {
            this.booklist = booklist;
        }

        public int getBookstoreversion() {
            return bookstoreversion;
        }

        public void setBookstoreversion(int bookstoreversion) {
            this.bookstoreversion = bookstoreversion;
        }
    }
}
