/*
 * Mutable task record with an id, a description, award text with an award_type code, type and
 * time_type codes, a target, a status and a rate.
 */
package com.brilavan.bean;

public class TaskBean {
	private int id;
	private String description;
	/**
	 * award is a String while award_type is an int, and the type does not change how award is
	 * stored.
	 */
	private String award;
	private int award_type;
	private int type;
	private int time_type;
	/**
	 * target and rate are independent ints. Nothing here relates rate to target or caps it, so any
	 * progress figure has to be computed by the caller.
	 */
	private int target;
	private int status;
	private int rate;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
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

	public int getTime_type() {
		return time_type;
	}

	public void setTime_type(int time_type) {
		this.time_type = time_type;
	}

	public int getTarget() {
		return target;
	}

	public void setTarget(int target) {
		this.target = target;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getRate() {
		return rate;
	}

	public void setRate(int rate) {
		this.rate = rate;
	}
}
