/*
 * Mutable history entry holding a type code, a description, an int value and a creation time
 * String.
 */
package com.brilavan.bean;

public class HistoryRecord {
	/**
	 * type is an int code, and this class neither checks nor interprets its range.
	 */
	private int type;
	private String description;
	private int value;
	private String create_time;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
}
