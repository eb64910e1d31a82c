/*
 * Holds avatar, short description, name and honor strings. Each is mutable and stays null until
 * set, so readers must handle a null value.
 */
package com.brilavan.bean;

public class Constellatory {
	private String avatar;
	private String short_desc;
	private String name;
	private String honor;

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getShort_desc() {
		return short_desc;
	}

	public void setShort_desc(String short_desc) {
		this.short_desc = short_desc;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHonor() {
		return honor;
	}

	public void setHonor(String honor) {
		this.honor = honor;
	}
}
