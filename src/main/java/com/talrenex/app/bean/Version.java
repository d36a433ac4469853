/*
 * Mutable server version record; Main fills the shared instance in AppContext from the update
 * URL's "version" and "url" fields.
 */
package com.talrenex.app.bean;

/**
 * 服务器上的软件版本与下载地址
 */
public class Version {

	private int serverVersion;
	private String downloadUrl;

	public int getServerVersion() {
		return serverVersion;
	}

	public void setServerVersion(int serverVersion) {
		this.serverVersion = serverVersion;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
}
