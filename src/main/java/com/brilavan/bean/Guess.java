/*
 * Mutable record of one guess: its ids, the guessing user's avatar, nickname, level and level
 * colour, an amount, a creation time, and the list of GuessItemsInfo entries attached to it.
 */
package com.brilavan.bean;

import java.util.List;

public class Guess {
	private int id;
	private int plate_id;
	private String user_avatar185;
	private String user_nickname;
	private int user_sl_level;
	private String user_sl_level_color;
	/**
	 * guess_sum is a double, and setGuess_sum stores any value, negatives included.
	 */
	private double guess_sum;
	private String create_time;
	/**
	 * The list is stored and returned by reference, not copied, so changes made through the list
	 * from getGuess_items_info show up in this object. It is null until setGuess_items_info is
	 * called.
	 */
	private List<GuessItemsInfo> guess_items_info;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getPlate_id() {
		return plate_id;
	}

	public void setPlate_id(int plate_id) {
		this.plate_id = plate_id;
	}

	public String getUser_avatar185() {
		return user_avatar185;
	}

	public void setUser_avatar185(String user_avatar185) {
		this.user_avatar185 = user_avatar185;
	}

	public String getUser_nickname() {
		return user_nickname;
	}

	public void setUser_nickname(String user_nickname) {
		this.user_nickname = user_nickname;
	}

	public int getUser_sl_level() {
		return user_sl_level;
	}

	public void setUser_sl_level(int user_sl_level) {
		this.user_sl_level = user_sl_level;
	}

	public String getUser_sl_level_color() {
		return user_sl_level_color;
	}

	public void setUser_sl_level_color(String user_sl_level_color) {
		this.user_sl_level_color = user_sl_level_color;
	}

	public double getGuess_sum() {
		return guess_sum;
	}

	public void setGuess_sum(double guess_sum) {
		this.guess_sum = guess_sum;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public List<GuessItemsInfo> getGuess_items_info() {
		return guess_items_info;
	}

	public void setGuess_items_info(List<GuessItemsInfo> guess_items_info) {
		this.guess_items_info = guess_items_info;
	}
}
