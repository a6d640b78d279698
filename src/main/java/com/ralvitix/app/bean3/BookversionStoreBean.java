/*
 * Extends BaseBean with a Data payload that carries a store version number and a list of
 * Bookversion entries. data and bookversionlist start null, and bookversionstoreversion starts at
 * 0 until it is set.
 */
package com.ralvitix.app.bean3;

import com.ralvitix.app.framework.BaseBean;

import java.util.List;

public class BookversionStoreBean extends BaseBean {

    private static final long serialVersionUID = -1446929080517729661L;
    /**
     * 具体数据
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so Data can only be created through an enclosing
     * BookversionStoreBean instance; it adds nothing beyond its two fields and their accessors.
     */
    public class Data {
        /**
         * 教材版本仓库版本号
         */
        private int bookversionstoreversion;

        public int getBookversionstoreversion() {
            return bookversionstoreversion;
        }

        public void setBookversionstoreversion(int bookversionstoreversion) {
            this.bookversionstoreversion = bookversionstoreversion;
        }

        /**
         * 教材版本列表
         */
        private List<Bookversion> bookversionlist;

        public List<Bookversion> getBookversionlist() {
            return bookversionlist;
        }

        public void setBookversionlist(List<Bookversion> bookversionlist) {
            this.bookversionlist = bookversionlist;
        }

    }

}
