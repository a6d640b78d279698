/*
 * Builds a textbook-version record straight from a database Cursor row, reading columns by
 * position rather than by name, so the query's column order must match the constructor.
 */
package com.ralvitix.app.bean3;

import android.database.Cursor;

import java.io.Serializable;

/**
 * 教材版本（tg_bookversion_store）
 */
public class Bookversion implements Serializable {
    private static final long serialVersionUID = 7681120530811291975L;

    private String id;// 年级_学科_版本
    private String name;
    private int gradeid;
    private int subjectid;
    private int type;// 1 主要版本 2 其他版本

    // 列顺序：id, gradeid, subjectid, name[, type]
    public Bookversion(Cursor cursor) {
        // The cursor must already be on a row, since it is not moved here; because positions are
        // read rather than names, a query with its columns in another order fills the wrong
        // fields.
        this.id = cursor.getString(0);
        this.gradeid = cursor.getInt(1);
        this.subjectid = cursor.getInt(2);
        this.name = cursor.getString(3);
        // Column 4 is optional: a five-column query sets type, while a four-column query leaves
        // type at 0, which is neither 1 nor 2.
        if (cursor.getColumnCount() > 4) {
            this.type = cursor.getInt(4);
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGradeid() {
        return gradeid;
    }

    public void setGradeid(int gradeid) {
        this.gradeid = gradeid;
    }

    public int getSubjectid() {
        return subjectid;
    }

    public void setSubjectid(int subjectid) {
        this.subjectid = subjectid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
