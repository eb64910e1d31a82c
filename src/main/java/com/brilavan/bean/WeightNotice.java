/*
 * Mutable notice with an id, content and an unparsed create_time String. Unlike Notice, it has no
 * title or author.
 */
package com.brilavan.bean;

public class WeightNotice {
	private int id;
	private String content;
	private String create_time;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
}
