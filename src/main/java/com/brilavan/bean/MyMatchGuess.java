/*
 * Carries a guess summary with ids, type, status, counts, amounts, a creation time and two item
 * lists, as plain properties that each setter stores unchanged. Unlike MyGuess, reward_sum here is
 * an int and reward_items_info is a List<?>, so code moving values between the two classes must
 * convert them.
 */
package com.brilavan.bean;

import java.util.List;

public class MyMatchGuess {
	private int id;
	private int type;
	private int status;
	//投注数
	private int guess_num;
	//中奖数,星运值总数
	private int reward_sum;
	/**
	 * Int like reward_sum; both read 0 until set.
	 */
	private int reward_brilavan_sum;
	//投注
	private double guess_sum;
	/**
	 * Unparsed String; any date handling is up to callers.
	 */
	private String create_time;
	//潜在收益
	private double potential_profit;
	private List<GuessItemsInfo> guess_items_info;
	/**
	 * List<?> means elements come back as Object, so readers cast each one; the setter accepts a
	 * list of any element type.
	 */
	private List<?> reward_items_info;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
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
	public int getReward_sum() {
		return reward_sum;
	}
	public void setReward_sum(int reward_sum) {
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
	public List<GuessItemsInfo> getGuess_items_info() {
		return guess_items_info;
	}
	public void setGuess_items_info(List<GuessItemsInfo> guess_items_info) {
		this.guess_items_info = guess_items_info;
	}
	public List<?> getReward_items_info() {
		return reward_items_info;
	}
	public void setReward_items_info(List<?> reward_items_info) {
		this.reward_items_info = reward_items_info;
	}
	
}
