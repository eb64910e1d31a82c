/*
 * Carries one plate of a match: its title and remark, a left and a right side each with a String,
 * an int and two double odds values, plus status, winner, start time and map. Every setter stores
 * its argument unchanged and every getter returns the field; nothing here computes odds or checks
 * their ranges.
 */
package com.brilavan.bean;

public class MatchType {
	/**
	 * Each side has two odds values, a plain one and a brilavan one; they are separate doubles,
	 * setting one leaves the other unchanged, and an unset one reads 0.0.
	 */
	private double right_odds;
	private double right_brilavan_odds;
	private double left_brilavan_odds;
	private double left_odds;
	/**
	 * Int with no range check; nothing here ties it to the left or right side fields.
	 */
	private int win_side;
	private int id;
	private int status;
	/**
	 * Unparsed String; any date handling is up to the caller.
	 */
	private String start_time;
	private String match_right;
	// 玩法的标题
	private String plate_title;
	// 一句话的说明
	private String remark;
	private String match_left;
	// 左边队伍的序号
	private int match_left_num;
	// 右边队伍的序号
	private int match_right_num;
	// 比赛id
	private int match_id;
	private String map;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Plain int, not a reference to a Match object, so finding the owning match is left to the
	 * caller.
	 */
	public int getMatch_id() {
		return match_id;
	}

	public void setMatch_id(int match_id) {
		this.match_id = match_id;
	}

	public String getPlate_title() {
		return plate_title;
	}

	public void setPlate_title(String plate_title) {
		this.plate_title = plate_title;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMap() {
		return map;
	}

	public void setMap(String map) {
		this.map = map;
	}

	public String getMatch_left() {
		return match_left;
	}

	public void setMatch_left(String match_left) {
		this.match_left = match_left;
	}

	public int getMatch_left_num() {
		return match_left_num;
	}

	public void setMatch_left_num(int match_left_num) {
		this.match_left_num = match_left_num;
	}

	public String getMatch_right() {
		return match_right;
	}

	public void setMatch_right(String match_right) {
		this.match_right = match_right;
	}

	public int getMatch_right_num() {
		return match_right_num;
	}

	public void setMatch_right_num(int match_right_num) {
		this.match_right_num = match_right_num;
	}

	public double getLeft_odds() {
		return left_odds;
	}

	public void setLeft_odds(double left_odds) {
		this.left_odds = left_odds;
	}

	public double getRight_odds() {
		return right_odds;
	}

	public void setRight_odds(double right_odds) {
		this.right_odds = right_odds;
	}

	public double getLeft_brilavan_odds() {
		return left_brilavan_odds;
	}

	public void setLeft_brilavan_odds(double left_brilavan_odds) {
		this.left_brilavan_odds = left_brilavan_odds;
	}

	public double getRight_brilavan_odds() {
		return right_brilavan_odds;
	}

	public void setRight_brilavan_odds(double right_brilavan_odds) {
		this.right_brilavan_odds = right_brilavan_odds;
	}

	public int getWin_side() {
		return win_side;
	}

	public void setWin_side(int win_side) {
		this.win_side = win_side;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

}
