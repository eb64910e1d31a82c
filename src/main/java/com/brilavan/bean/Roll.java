/*
 * Carries a room record with a User, ids and counts, a status, a double worth, two flag ints, an
 * award time, a description and number, a name and picture pair, and a list of RollItem. Fields
 * map to getters and setters one to one, each setter storing its argument unchanged. StarRoll has
 * the same fields apart from items.
 */
package com.brilavan.bean;

import java.util.List;

public class Roll {

	/**
	 * Held by reference; getUser returns the same User, so changes made through it show in this
	 * Roll.
	 */
	private User user;
	private int room_id;

	private int count;
	private int room_number;
	private int member_count;
	private int status;
	private double worth;
	//福利会员是否拥有恩赏字段1拥有恩赏  0没有恩赏
	private int if_enc;
	//好友是否拥有恩赏字段1拥有恩赏  0没有恩赏
	private int if_star;
	/**
	 * Unparsed String; date handling is up to callers.
	 */
	private String award_time;
	private String description;
	/**
	 * Int kept apart from count and member_count; no setter checks it against them.
	 */
	private int award_number;
	// 名称
	private String star;
	// 图片
	private String star_pic;
	/**
	 * Null until setItems; the list passed in is stored itself, not copied.
	 */
	private List<RollItem> items;

	public int getRoom_id() {
		return room_id;
	}

	public void setRoom_id(int room_id) {
		this.room_id = room_id;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public double getWorth() {
		return worth;
	}

	public void setWorth(double worth) {
		this.worth = worth;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getRoom_number() {
		return room_number;
	}

	public void setRoom_number(int room_number) {
		this.room_number = room_number;
	}

	public String getAward_time() {
		return award_time;
	}

	public void setAward_time(String award_time) {
		this.award_time = award_time;
	}

	public int getAward_number() {
		return award_number;
	}

	public void setAward_number(int award_number) {
		this.award_number = award_number;
	}

	public int getMember_count() {
		return member_count;
	}

	public void setMember_count(int member_count) {
		this.member_count = member_count;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public List<RollItem> getItems() {
		return items;
	}

	public void setItems(List<RollItem> items) {
		this.items = items;
	}

	public int getIf_enc() {
		return if_enc;
	}

	public void setIf_enc(int if_enc) {
		this.if_enc = if_enc;
	}

	public int getIf_star() {
		return if_star;
	}

	public void setIf_star(int if_star) {
		this.if_star = if_star;
	}

	public String getStar() {
		return star;
	}

	public void setStar(String star) {
		this.star = star;
	}

	public String getStar_pic() {
		return star_pic;
	}

	public void setStar_pic(String star_pic) {
		this.star_pic = star_pic;
	}
}
