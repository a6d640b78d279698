/*
 * Makes sure the parent directory of a file path exists.
 */
package com.ralvitix.app.util;

import java.io.File;

/**
 * 文件工具类
 */
public class FileUtils {

	/**
	 * 建立路径所在的目录（路径最后一个“/”之前的部分），目录已有或建成时返回 true
	 */
	public static boolean makeDirs(String filePath) {
		int pos = filePath.lastIndexOf(File.separator);
		// If there is no separator, or only one at index 0 as in "/a", it returns false without
		// touching the disk.
		if (pos <= 0) {
			return false;
		}
		File folder = new File(filePath.substring(0, pos));
		return folder.isDirectory() || folder.mkdirs();
	}
}
