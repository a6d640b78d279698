/*
 * Holds only a school name as a String, which stays null until setName is called.
 */
package com.ralvitix.app.bean3;

import java.io.Serializable;

/**
 * 学校（周边检索结果）
 */
public class School implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
