/*
 * Mutable user record with an id, a nickname, an avatar, a level and a level colour. Rank holds
 * one of these by reference.
 */
package com.brilavan.bean;

public class User {
	private int id;
	private String nickname;
	private String avatar185;
	/**
	 * user_sl_level and user_sl_level_color are set separately, so changing the level does not
	 * update the colour.
	 */
	private int user_sl_level;
	private String user_sl_level_color;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAvatar185() {
		return avatar185;
	}

	public void setAvatar185(String avatar185) {
		this.avatar185 = avatar185;
	}

	public int getUser_sl_level() {
		return user_sl_level;
	}

	public void setUser_sl_level(int user_sl_level) {
		this.user_sl_level = user_sl_level;
	}

	public String getUser_sl_level_color() {
		return user_sl_level_color;
	}

	public void setUser_sl_level_color(String user_sl_level_color) {
		this.user_sl_level_color = user_sl_level_color;
	}
}
