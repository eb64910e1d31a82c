/*
 * Mutable row with a user name String, an avatar, a level, a level colour and a double sum.
 */
package com.brilavan.bean;

public class UserGuess {
	private String user;
	private String avatar;
	private int sl_level;
	private String levelcolor;
	/**
	 * sum is a double, and the setter stores any value, so any rounding for display is left to the
	 * caller.
	 */
	private double sum;

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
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

	public double getSum() {
		return sum;
	}

	public void setSum(double sum) {
		this.sum = sum;
	}
}
