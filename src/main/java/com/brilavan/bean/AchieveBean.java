/*
 * Serializable holder for an achievement definition: name, description, picture reference, award
 * text with an award type code, a type code, a target number and creation time text. Being
 * Serializable, it can travel in an Intent or Bundle extra.
 */
package com.brilavan.bean;

import java.io.Serializable;

public class AchieveBean implements Serializable {
	private int id;
	private String name;
	private String description;
	private String pic;
	private String award;
	private int award_type;
	private int type;
	/**
	 * A plain int with no range check; it is 0 until set.
	 */
	private int target;
	/**
	 * Kept as text, so any date parsing is left to the reader.
	 */
	private String create_time;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getAward() {
		return award;
	}

	public void setAward(String award) {
		this.award = award;
	}

	public int getAward_type() {
		return award_type;
	}

	public void setAward_type(int award_type) {
		this.award_type = award_type;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getTarget() {
		return target;
	}

	public void setTarget(int target) {
		this.target = target;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
}
