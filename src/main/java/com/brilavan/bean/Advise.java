/*
 * Holds content, reply and create_time strings. The time stays text, so any date handling is left
 * to the caller.
 */
package com.brilavan.bean;

public class Advise {
	private String reply;
	private String content;
	private String create_time;

	public String getReply() {
		return reply;
	}

	public void setReply(String reply) {
		this.reply = reply;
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
