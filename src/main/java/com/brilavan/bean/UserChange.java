/*
 * Mutable record of three Strings: con_time, list and con_number.
 */
package com.brilavan.bean;

public class UserChange {
	private String con_time;
	/**
	 * list is a single String, not a collection, and con_number is also a String, not a number.
	 */
	private String list;
	private String con_number;

	public String getCon_time() {
		return con_time;
	}

	public void setCon_time(String con_time) {
		this.con_time = con_time;
	}

	public String getList() {
		return list;
	}

	public void setList(String list) {
		this.list = list;
	}

	public String getCon_number() {
		return con_number;
	}

	public void setCon_number(String con_number) {
		this.con_number = con_number;
	}
}
