/*
 * Immutable column entry: the server pid, used as the classid query value, and the display name.
 */
package com.talrenex.app.bean;

/**
 * 栏目：编号与名称
 */
public class Part {

	private String pid;
	private String name;

	public Part(String pid, String name) {
		this.pid = pid;
		this.name = name;
	}

	public String getPid() {
		return pid;
	}

	public String getName() {
		return name;
	}
}
