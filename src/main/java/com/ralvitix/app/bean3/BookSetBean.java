/*
 * Lists textbook series as BookSet entries under Data on a BaseBean subclass.
 */
package com.ralvitix.app.bean3;

import com.ralvitix.app.framework.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 教材系列列表
 */
public class BookSetBean extends BaseBean {
    private static final long serialVersionUID = -1008674657102074270L;

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {
        private static final long serialVersionUID = 4589811434604025366L;

        /**
         * Null until setList runs, and each BookSet in the list may itself have a null id.
         */
        private List<BookSet> list;

        public List<BookSet> getList() {
            return list;
        }

        public void setList(List<BookSet> list) {
            this.list = list;
        }
    }
}
