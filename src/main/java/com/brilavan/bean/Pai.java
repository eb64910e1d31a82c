/*
 * Mutable entry with an int type, a dess text, a url String and an int flag.
 */
package com.brilavan.bean;

public class Pai {
	private int type;
	private String dess;
	private String url;
	/**
	 * flag is an int with no range check, and it stays 0 when never set.
	 */
	private int flag;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getDess() {
		return dess;
	}

	public void setDess(String dess) {
		this.dess = dess;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}
}
