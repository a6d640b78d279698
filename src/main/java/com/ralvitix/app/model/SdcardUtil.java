/*
 * True only when external storage is mounted read-write; a read-only mount gives false.
 */
package com.ralvitix.app.model;

import android.os.Environment;

/**
 * SD 卡状态
 */
public class SdcardUtil {

	public static boolean isSdCardExists() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
