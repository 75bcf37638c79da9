/*
 * File helpers: count the entries in a directory, delete through SoundFiles.deleteFile, and take
 * the name after the last separator.
 */
package com.solnetra.gooddoctor.util;

import java.io.File;

/**
 * 旧版界面的文件工具：选图缓存目录的计数与删除、路径中的文件名
 */
public class FileUtils {

	/**
	 * 目录 dirPath 下的文件个数，目录不存在时为 0
	 */
	public static int getCount(String dirPath) {
		File[] files = new File(dirPath).listFiles();
		// listFiles returns null for a missing path or a non-directory, and that counts as 0.
		return files == null ? 0 : files.length;
	}

	/**
	 * 删除文件，或连同其中内容删除目录
	 */
	public static void deleteFile(String path) {
		SoundFiles.deleteFile(path);
	}

	/**
	 * 路径最后一个 / 之后的文件名
	 */
	public static String getFileName(String filePath) {
		// With no separator, lastIndexOf gives -1, so the whole path is returned.
		return filePath.substring(filePath.lastIndexOf(File.separator) + 1);
	}
}
