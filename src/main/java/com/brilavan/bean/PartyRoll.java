/*
 * Carries a room's data: ids and counts, a status, three flag ints, a double value, an award time,
 * a Creator, a name and picture pair and a list of RollItem awards. Each setter stores its
 * argument unchanged and each getter returns the field, so the Creator and list are shared with
 * whoever set them.
 */
package com.brilavan.bean;

import java.util.List;

public class PartyRoll {

	
	private int room_id;
	private int count;
	private int room_number;
	/**
	 * Its property name, memeber_count, differs from member_count in Roll and StarRoll, so mapping
	 * between these classes must pair the two names explicitly.
	 */
	private int memeber_count;
	private int status;
	//1拥有恩赏  0没有恩赏
	private int if_enc;
	//1拥有恩赏  0没有恩赏
	private int if_star;
	/**
	 * Int flag with no range check; the setter accepts any value, not just 0 or 1.
	 */
	private int if_reward;
	private double value;
	private String award_time;
	//创建者
	private Creator creator;

	//名称
	private String star;
	//图片
	private String star_pic;
	/**
	 * Null until set; Roll holds its RollItem list under items instead, so copying between them
	 * needs explicit name mapping.
	 */
	private List<RollItem> award_items;
	
	public Creator getCreator() {
		return creator;
	}
	public void setCreator(Creator creator) {
		this.creator = creator;
	}
	public String getAward_time() {
		return award_time;
	}
	public void setAward_time(String award_time) {
		this.award_time = award_time;
	}
	public double getValue() {
		return value;
	}
	public void setValue(double value) {
		this.value = value;
	}
	public int getIf_reward() {
		return if_reward;
	}
	public void setIf_reward(int if_reward) {
		this.if_reward = if_reward;
	}
	public int getRoom_number() {
		return room_number;
	}
	public void setRoom_number(int room_number) {
		this.room_number = room_number;
	}
	public int getRoom_id() {
		return room_id;
	}
	public void setRoom_id(int room_id) {
		this.room_id = room_id;
	}
	public int getMemeber_count() {
		return memeber_count;
	}
	public void setMemeber_count(int memeber_count) {
		this.memeber_count = memeber_count;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}

	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public List<RollItem> getAward_items() {
		return award_items;
	}
	public void setAward_items(List<RollItem> award_items) {
		this.award_items = award_items;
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
