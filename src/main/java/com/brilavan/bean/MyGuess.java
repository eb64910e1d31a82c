/*
 * Carries one guess record on a plate together with display fields for the plate, the match and
 * both teams' names, points and images. Counters, money amounts and the creation time sit beside
 * two lists of GuessItemsInfo. Each setter stores its argument as given and each getter returns
 * the field, so nothing here derives one value from another or checks ranges.
 */
package com.brilavan.bean;

import java.util.List;

public class MyGuess {
	/**
	 * The record's own id; user_id and plate_id below are plain ints, not object references, so
	 * callers look up related data by these numbers.
	 */
	private int id;
	private int user_id;
	private int plate_id;
	/**
	 * Int with no range check; nothing here maps it to team A or team B.
	 */
	private int side;
	private int type;
	private int status;
	/**
	 * guess_times, changeover_times and cancel_times are separate counters; no setter updates one
	 * from another, and each starts at 0.
	 */
	private int guess_times;
	private int changeover_times;
	private int cancel_times;
	private int guess_num;
	/**
	 * guess_sum, guess_singlemaxprice, reward_sum and potential_profit are doubles, while
	 * reward_brilavan_sum is an int that holds whole numbers only; assigning a fractional value to
	 * it needs an explicit cast, which drops the fraction, so 2.7 becomes 2.
	 */
	private double guess_sum;
	private double guess_singlemaxprice;
	private double reward_sum;
	private int reward_brilavan_sum;
	/**
	 * Unparsed String; time parsing is left to callers.
	 */
	private String create_time;
	/**
	 * Stored as given; nothing here computes it from guess_sum or any odds.
	 */
	private double potential_profit;

	// 投注内容
	private String plate_title;
	// 注释
	private String plate_remark;
	// 比赛内容
	private String match_title;
	// 比赛类型
	private int match_type;

	private String team_a_name;
	/**
	 * Separate field from Match's team_a_point; setting one does not update the other.
	 */
	private int team_a_point;
	private String team_a_imgurl;

	private String team_b_name;
	private int team_b_point;
	private String team_b_imgurl;

	/**
	 * Both lists are null until set and are returned as the same instance, so a caller that edits
	 * the returned list edits this record.
	 */
	private List<GuessItemsInfo> guess_items_info;
	private List<GuessItemsInfo> reward_items_info;
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public int getPlate_id() {
		return plate_id;
	}

	public void setPlate_id(int plate_id) {
		this.plate_id = plate_id;
	}

	public int getSide() {
		return side;
	}

	public void setSide(int side) {
		this.side = side;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getGuess_times() {
		return guess_times;
	}

	public void setGuess_times(int guess_times) {
		this.guess_times = guess_times;
	}

	public int getChangeover_times() {
		return changeover_times;
	}

	public void setChangeover_times(int changeover_times) {
		this.changeover_times = changeover_times;
	}

	public int getCancel_times() {
		return cancel_times;
	}

	public void setCancel_times(int cancel_times) {
		this.cancel_times = cancel_times;
	}

	public int getGuess_num() {
		return guess_num;
	}

	public void setGuess_num(int guess_num) {
		this.guess_num = guess_num;
	}

	public double getGuess_sum() {
		return guess_sum;
	}

	public void setGuess_sum(double guess_sum) {
		this.guess_sum = guess_sum;
	}

	public double getGuess_singlemaxprice() {
		return guess_singlemaxprice;
	}

	public void setGuess_singlemaxprice(double guess_singlemaxprice) {
		this.guess_singlemaxprice = guess_singlemaxprice;
	}

	public double getReward_sum() {
		return reward_sum;
	}

	public void setReward_sum(double reward_sum) {
		this.reward_sum = reward_sum;
	}

	public int getReward_brilavan_sum() {
		return reward_brilavan_sum;
	}

	public void setReward_brilavan_sum(int reward_brilavan_sum) {
		this.reward_brilavan_sum = reward_brilavan_sum;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public double getPotential_profit() {
		return potential_profit;
	}

	public void setPotential_profit(double potential_profit) {
		this.potential_profit = potential_profit;
	}

	public String getPlate_title() {
		return plate_title;
	}

	public void setPlate_title(String plate_title) {
		this.plate_title = plate_title;
	}

	public String getPlate_remark() {
		return plate_remark;
	}

	public void setPlate_remark(String plate_remark) {
		this.plate_remark = plate_remark;
	}

	public String getMatch_title() {
		return match_title;
	}

	public void setMatch_title(String match_title) {
		this.match_title = match_title;
	}

	public int getMatch_type() {
		return match_type;
	}

	public void setMatch_type(int match_type) {
		this.match_type = match_type;
	}

	public String getTeam_a_name() {
		return team_a_name;
	}

	public void setTeam_a_name(String team_a_name) {
		this.team_a_name = team_a_name;
	}

	public int getTeam_a_point() {
		return team_a_point;
	}

	public void setTeam_a_point(int team_a_point) {
		this.team_a_point = team_a_point;
	}

	public String getTeam_a_imgurl() {
		return team_a_imgurl;
	}

	public void setTeam_a_imgurl(String team_a_imgurl) {
		this.team_a_imgurl = team_a_imgurl;
	}

	public String getTeam_b_name() {
		return team_b_name;
	}

	public void setTeam_b_name(String team_b_name) {
		this.team_b_name = team_b_name;
	}

	public int getTeam_b_point() {
		return team_b_point;
	}

	public void setTeam_b_point(int team_b_point) {
		this.team_b_point = team_b_point;
	}

	public String getTeam_b_imgurl() {
		return team_b_imgurl;
	}

	public void setTeam_b_imgurl(String team_b_imgurl) {
		this.team_b_imgurl = team_b_imgurl;
	}

	public List<GuessItemsInfo> getGuess_items_info() {
		return guess_items_info;
	}

	public void setGuess_items_info(List<GuessItemsInfo> guess_items_info) {
		this.guess_items_info = guess_items_info;
	}

	public List<GuessItemsInfo> getReward_items_info() {
		return reward_items_info;
	}

	public void setReward_items_info(List<GuessItemsInfo> reward_items_info) {
		this.reward_items_info = reward_items_info;
	}
	
}
