/*
 * Serializable holder of one int id, which the only constructor requires and setId can change
 * later.
 */
package com.ralvitix.app.bean3;

import java.io.Serializable;

/**
 * 学科
 */
public class Subject implements Serializable {
    private static final long serialVersionUID = 8129476178428792008L;

    private int id;

    public Subject(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
