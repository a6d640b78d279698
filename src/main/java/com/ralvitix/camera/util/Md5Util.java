package com.ralvitix.camera.util;

import com.ralvitix.app.framework.MD5Hex;

/**
 * MD5 摘要（32位小写十六进制），与 MD5Hex 相同
 */
public class Md5Util {

	/**
	 * Delegates to MD5Hex.encodeMd5, so both always give the same digest.
	 */
	public static String getMD5(String s) {
		return MD5Hex.encodeMd5(s);
	}
}
