/*
 * Holds an achievement entry with AchieveBean's fields except create_time, plus rate, status and
 * first. Unlike AchieveBean it is not Serializable, so it cannot go into an Intent extra as-is.
 */
package com.brilavan.bean;

public class AchievesBean {
	private int id;
	private String name;
	private String description;
	private String pic;
	private String award;
	private int award_type;
	private int type;
	private int target;
	/**
	 * rate and status are plain ints with no bounds; unset ones read as 0.
	 */
	private int rate;
	private int status;
	private String first;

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

	public int getRate() {
		return rate;
	}

	public void setRate(int rate) {
		this.rate = rate;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getFirst() {
		return first;
	}

	public void setFirst(String first) {
		this.first = first;
	}
}
