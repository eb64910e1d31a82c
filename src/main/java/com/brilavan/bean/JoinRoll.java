/*
 * Mutable participant entry with an id, a nickname and an avatar. It implements Serializable, and
 * every field is an int or a String, so the whole object can be serialized, for example into an
 * Intent extra.
 */
package com.brilavan.bean;

import java.io.Serializable;

public class JoinRoll implements Serializable {
	private int id;
	private String nickname;
	private String avatar185;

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
}
