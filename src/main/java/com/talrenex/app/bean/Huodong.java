/*
 * Mutable holder for one Huodong entry, filled field by field by Main from the server's "data"
 * array and handed to ListViewHuodongAdapter for display.
 */
package com.talrenex.app.bean;

/**
 * 活动实体
 */
public class Huodong {

	private String title;
	private String time;
	private String address;
	private String imgUrl;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
}
