/*
 * Checks the current text of EditText fields, for blankness and for exact equality.
 */
package com.ralvitix.app.util;

import android.widget.EditText;

/**
 * 输入框内容检查
 */
public class EditTextUtil {

	// 内容为空或只有空白
	public static boolean isEmpty(EditText et) {
		return et.getText().toString().trim().length() == 0;
	}

	// 两个输入框内容相同
	public static boolean isEqual(EditText et1, EditText et2) {
		// Compares the untrimmed text, case-sensitively.
		return et1.getText().toString().equals(et2.getText().toString());
	}
}
