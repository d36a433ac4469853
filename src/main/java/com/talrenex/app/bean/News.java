/*
 * News item parsed from the server's list JSON. It is Serializable so UIHelper can pass it as the
 * "news" Intent extra. It also carries two client-side fields, headtitle and isclicked, that the
 * parser never fills.
 */
package com.talrenex.app.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新闻实体，以 "news" 作为 Intent 的附加值传递
 */
public class News implements Serializable {

	private String nid;
	private String title;
	private String summary;
	private String time;
	private String url;
	private String imgurl = "";// 无图片时为空串
	/**
	 * Set by the opening screen to its section name just before Detail is shown.
	 */
	private String headtitle;
	/**
	 * Set true by Main when the row is tapped so the redrawn row can reflect it; kept only in
	 * memory.
	 */
	private boolean isclicked;

	/**
	 * 解析服务器返回的新闻列表：{"data":[{nid,title,summary,time,url,imgurl}]}
	 */
	public static List<News> parse(String json) throws JSONException {
		List<News> list = new ArrayList<News>();
		// nid, title and url use getString, so one item lacking any of them throws JSONException
		// and the whole list is lost. summary, time and imgurl use optString and become "" when
		// absent.
		JSONArray array = new JSONObject(json).getJSONArray("data");
		for (int i = 0; i < array.length(); i++) {
			JSONObject js = array.getJSONObject(i);
			News news = new News();
			news.setNid(js.getString("nid"));
			news.setTitle(js.getString("title"));
			news.setSummary(js.optString("summary"));
			news.setTime(js.optString("time"));
			news.setUrl(js.getString("url"));
			news.setImgurl(js.optString("imgurl"));
			list.add(news);
		}
		return list;
	}

	public String getNid() {
		return nid;
	}

	public void setNid(String nid) {
		this.nid = nid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getHeadtitle() {
		return headtitle;
	}

	public void setHeadtitle(String headtitle) {
		this.headtitle = headtitle;
	}

	public boolean isIsclicked() {
		return isclicked;
	}

	public void setIsclicked(boolean isclicked) {
		this.isclicked = isclicked;
	}
}
