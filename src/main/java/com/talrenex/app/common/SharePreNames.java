/*
 * Names of the SharedPreferences files the app opens, one per concern such as user info,
 * categories and updates.
 */
package com.talrenex.app.common;

/**
 * sharePreName
 * */
public class SharePreNames {

	public static String USERINFO="userinfo";//用户信息
	public static String CATEGORY="category";//栏目选择
	public static String UPDATE = "update";//更新信息
	public static String DUBAO = "dubao";//读报
	public static String TUISONG = "tuisong";//推送信息
	public static String WELCOME = "welcome";//欢迎语
	public static String AR = "ar";//AR
}
