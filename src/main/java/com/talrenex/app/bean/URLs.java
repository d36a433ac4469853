/*
 * Holds the server addresses the app calls, built as static strings from one host name. Most are
 * plain HTTP paths under the host root, registration and login use HTTPS on the same host, and the
 * weather address points to a different server.
 */
package com.talrenex.app.bean;

import java.io.Serializable;

public class URLs implements Serializable {

	public final static String HOST = "app1.dailynews.example";
	/**
	 * Ends with a slash, so every path appended to it starts without one.
	 */
	private final static String URL_API_HOST = "http://" + HOST + "/";
	public final static String HTTP = "http://";
	public final static String HTTPS = "https://";
	private final static String URL_SPLITTER = "/";
	private final static String URL_UNDERLINE = "_";

	public final static String NEWS_LIST = URL_API_HOST + "action/api/news_list";
	public final static String POST_LIST = URL_API_HOST + "action/api/post_list";
	/**
	 * The class id is fixed in the query string, so this list always requests the same class.
	 */
	public final static String GUNDONG_LIST =URL_API_HOST + "e/action/ListInfo/rollnews.php?classid=70";
	
	/**
	 * These are not final, so any code can reassign them at run time and every later reader sees
	 * the new value.
	 */
	public static String fabiaoplUrl = URL_API_HOST + "e/action/ListInfo/plpost.php";//上传评论URL
	public static String pinglunDetailUrl = URL_API_HOST + "e/action/ListInfo/pllist.php";//获取评论数的URL
	public static String huodongUrl = URL_API_HOST + "e/action/ListInfo/activity.php";//获取所有活动内容的URL
	public static String partUrl = URL_API_HOST + "e/action/ListInfo/readnewsclass.php";//获取所有栏目的URL
	public static String yueduListUrl = URL_API_HOST + "e/action/ListInfo/readnews.php";//阅读新闻列表URL
	
	public static String todayUrl = URL_API_HOST + "e/action/ListInfo/currentdate.php";//获取今日日期
	public static String weatherUrl = "http://m.weather.com.cn/data/101040100.html";
	public static String dubaoUrl = URL_API_HOST + "e/action/ListInfo/epapernews.php";
	public static String dubaoDateUrl = URL_API_HOST+"e/action/ListInfo/epaperdatecheck.php";//获取读报使用的日期
	public static String dubaoImageUrl = URL_API_HOST+"epaper/zippic/";
	
	/**
	 * Built from HTTPS and HOST rather than the API root, so the path carries its own leading
	 * slash.
	 */
	public static String registUrl  = HTTPS + HOST +"/e/action/ListInfo/m_register.php";//注册URL
	public static String loginUrl  = HTTPS + HOST +"/e/action/ListInfo/m_login.php";//登录URL
	public static String updateUrl  = URL_API_HOST +"e/action/ListInfo/softupgrade.php";//升级URL
	public static String welcomeUrl  = URL_API_HOST + "e/action/ListInfo/home.php";//欢迎页面URL
	public static String huodongbaomingUrl  = URL_API_HOST + "e/action/huodongbaoming.php";//活动报名URL
	public static String arURL = URL_API_HOST +"arvideo/";//AR视频URL
	public static String arURLZIP = URL_API_HOST +"e/action/ListInfo/softupgrade4ar.php";//AR更新URL
}
