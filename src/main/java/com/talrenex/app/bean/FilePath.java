/*
 * Fixed dubao storage directories; each ends in a slash so file names append directly.
 */
package com.talrenex.app.bean;

/**
 * 读报文件的存放目录，都在 /mnt/sdcard/cqcb/dubao 下
 */
public class FilePath {

	public static String dubaozip = "/mnt/sdcard/cqcb/dubao/zip/";// 读报压缩包
	public static String dubaoimage = "/mnt/sdcard/cqcb/dubao/image/";// 读报图片
}
