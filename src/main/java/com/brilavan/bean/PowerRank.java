/*
 * Mutable ranking row with an int power score, a picture, a name and an owner_name.
 */
package com.brilavan.bean;

public class PowerRank {
	private int power;
	private String pic;
	private String name;
	/**
	 * owner_name and name are set independently, and nothing here keeps them consistent with each
	 * other.
	 */
	private String owner_name;

	public int getPower() {
		return power;
	}

	public void setPower(int power) {
		this.power = power;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOwner_name() {
		return owner_name;
	}

	public void setOwner_name(String owner_name) {
		this.owner_name = owner_name;
	}
}
