/*
 * Mutable notice with an id, a title, an author nickname, a creation time and a content body.
 */
package com.brilavan.bean;

public class Notice {
	private int id;
	private String title;
	private String nickname;
	private String create_time;
	/**
	 * content is a plain String, and nothing here limits its length or alters it.
	 */
	private String content;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
