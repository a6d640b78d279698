/*
 * Adds no fields or behaviour to BookList, only its own serialization version id.
 */
package com.ralvitix.app.book.bean;

import com.ralvitix.app.bean.BookList;

/**
 * 书城列表中的一本书
 */
public class BookStoreItem extends BookList {
	private static final long serialVersionUID = 943195728339043353L;
}
