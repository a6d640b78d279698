/*
 * Holds a series id and a name; the id is an Integer, so it can be null, and unboxing a null id
 * into an int throws a NullPointerException.
 */
package com.ralvitix.app.bean3;

import java.io.Serializable;

/**
 * 教材系列
 */
public class BookSet implements Serializable {
    private static final long serialVersionUID = 8649980458412927425L;

    private Integer id;
    private String name;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
