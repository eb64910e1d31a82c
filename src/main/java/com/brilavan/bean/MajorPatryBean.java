/*
 * Mutable record for one listed entry: an id, a picture, a title, type and time_type codes, a
 * description, two URL strings and a deadline.
 */
package com.brilavan.bean;

public class MajorPatryBean {
	private int id;
	private String pic;
	private String title;
	/**
	 * type and time_type are separate int codes, and this class never validates them or relates
	 * one to the other.
	 */
	private int type;
	private int time_type;
	private String description;
	/**
	 * skip_url and share_url are stored exactly as given, with no URL parsing or checking.
	 */
	private String skip_url;
	private String share_url;
	/**
	 * deadline is a String, so any date comparison has to parse it first.
	 */
	private String deadline;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getTime_type() {
		return time_type;
	}

	public void setTime_type(int time_type) {
		this.time_type = time_type;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getSkip_url() {
		return skip_url;
	}

	public void setSkip_url(String skip_url) {
		this.skip_url = skip_url;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public String getDeadline() {
		return deadline;
	}

	public void setDeadline(String deadline) {
		this.deadline = deadline;
	}
}
