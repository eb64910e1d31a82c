/*
 * Holds an id, a title picture reference, a title and a creation time. The creation time is kept
 * as a string, so any formatting or ordering by time needs parsing first.
 */
package com.brilavan.bean;

public class ConstellatoryParty {
	private int id;
	private String title_pic;
	private String title;
	private String create_time;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle_pic() {
		return title_pic;
	}

	public void setTitle_pic(String title_pic) {
		this.title_pic = title_pic;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
}
