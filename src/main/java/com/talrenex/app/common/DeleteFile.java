package com.talrenex.app.common;

import java.io.File;

/**
 * Recursively empties a directory while keeping the directory itself.
 */
public class DeleteFile {

	/**
	 * 删除目录下的所有文件与子目录，全部删除成功时返回 true
	 */
	public static boolean delAllFile(String path) {
		boolean all = true;
		File[] files = new File(path).listFiles();
		// A missing path or a plain file yields null here and counts as success.
		if (files == null) {
			return all;
		}
		for (File file : files) {
			// Directory contents go first because File.delete fails on a non-empty directory.
			if (file.isDirectory()) {
				all &= delAllFile(file.getPath());
			}
			all &= file.delete();
		}
		return all;
	}
}
