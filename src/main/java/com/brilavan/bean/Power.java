/*
 * Mutable pairing of an int power score with a nickname and an avatar. setPower accepts any int,
 * negatives included.
 */
package com.brilavan.bean;

public class Power {
	private int power;
	private String nickname;
	private String avatar;

	public int getPower() {
		return power;
	}

	public void setPower(int power) {
		this.power = power;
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
}
