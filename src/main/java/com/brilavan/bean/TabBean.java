/*
 * Holds two image Strings, tab_androidimg and untab_androidimg. Each has its own getter and
 * setter, and nothing links the two.
 */
package com.brilavan.bean;

public class TabBean {
	private String tab_androidimg;
	private String untab_androidimg;

	public String getTab_androidimg() {
		return tab_androidimg;
	}

	public void setTab_androidimg(String tab_androidimg) {
		this.tab_androidimg = tab_androidimg;
	}

	public String getUntab_androidimg() {
		return untab_androidimg;
	}

	public void setUntab_androidimg(String untab_androidimg) {
		this.untab_androidimg = untab_androidimg;
	}
}
