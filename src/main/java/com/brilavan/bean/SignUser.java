/*
 * Mutable row pairing a user (id, nickname, avatar, level and level colour) with a value String.
 */
package com.brilavan.bean;

public class SignUser {
	/**
	 * value is a String, not a number, so any numeric use of it requires parsing.
	 */
	private String value;
	private int user_id;
	private String nickname;
	private String avatar;
	private int sl_level;
	/**
	 * levelcolor is a plain String paired with sl_level. The two are set separately and never
	 * checked against each other.
	 */
	private String levelcolor;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public int getSl_level() {
		return sl_level;
	}

	public void setSl_level(int sl_level) {
		this.sl_level = sl_level;
	}

	public String getLevelcolor() {
		return levelcolor;
	}

	public void setLevelcolor(String levelcolor) {
		this.levelcolor = levelcolor;
	}
}
