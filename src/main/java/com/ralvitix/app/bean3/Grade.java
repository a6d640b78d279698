/*
 * Wraps one int grade id, set through the only constructor, so Grade has no no-argument
 * constructor.
 */
package com.ralvitix.app.bean3;

import java.io.Serializable;

/**
 * 年级
 */
public class Grade implements Serializable {
    private static final long serialVersionUID = -2814037618508753987L;

    private int id;

    public Grade(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
