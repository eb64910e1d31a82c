/*
 * Carries a user's display data: a nickname, three avatar image strings of different sizes and
 * four level fields. Each setter stores its argument unchanged and each getter returns the field
 * with no checks, so unset ints read 0 and unset strings read null.
 */
package com.brilavan.bean;

public class Creator {
	// 用户名
	private String nickname;
	// 头像
	private String avatar;
	// 小头像
	private String avatar60;
	// 大头像
	private String avatar185;
	// 星运级别
	private int user_sl_level_id;
	// 任务等级
	private int user_sl_level;
	// 称号名
	private String user_sl_level_name;
	// 称号颜色
	private String user_sl_level_color;

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getAvatar60() {
		return avatar60;
	}

	public void setAvatar60(String avatar60) {
		this.avatar60 = avatar60;
	}

	public String getAvatar185() {
		return avatar185;
	}

	public void setAvatar185(String avatar185) {
		this.avatar185 = avatar185;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	/**
	 * The _id value and the plain level are two separate ints; no setter keeps them in step with
	 * each other or with the name and color strings.
	 */
	public int getUser_sl_level_id() {
		return user_sl_level_id;
	}

	public void setUser_sl_level_id(int user_sl_level_id) {
		this.user_sl_level_id = user_sl_level_id;
	}

	public int getUser_sl_level() {
		return user_sl_level;
	}

	public void setUser_sl_level(int user_sl_level) {
		this.user_sl_level = user_sl_level;
	}

	public String getUser_sl_level_name() {
		return user_sl_level_name;
	}

	public void setUser_sl_level_name(String user_sl_level_name) {
		this.user_sl_level_name = user_sl_level_name;
	}

	public String getUser_sl_level_color() {
		return user_sl_level_color;
	}

	public void setUser_sl_level_color(String user_sl_level_color) {
		this.user_sl_level_color = user_sl_level_color;
	}

}
