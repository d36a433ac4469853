/*
 * One name/value pair; SyncHttp URL-encodes lists of these into query strings or form bodies, so
 * neither field may be null when sent.
 */
package com.talrenex.app.bean;

/**
 * 请求参数：名称与值
 */
public class Parameter {

	private String name;
	private String value;

	public Parameter() {
	}

	public Parameter(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
