/*
 * Checked exception for JSON parsing failures, built from either a message or an underlying cause.
 */
package com.ralvitix.app.framework;

/*
 * json解析失败
 */
public class JsonParseException extends Exception {

	private static final long serialVersionUID = -3416358196372437402L;

	public JsonParseException(String message) {
		super(message);
	}

	public JsonParseException(Throwable cause) {
		super(cause);
	}
}
