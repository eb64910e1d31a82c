/*
 * Mutable description of one item in a guess: a class id, a price, an image address, quality and
 * rarity labels with their colour strings, and a win value held as an int.
 */
package com.brilavan.bean;

public class GuessItemsInfo {
	private int class_id;
	private double price;
	private String imgurl;
	private String quality;
	private String rarity;
	/**
	 * The colour values are plain Strings, stored without any format check.
	 */
	private String quality_color;
	private String rarity_color;
	/**
	 * win is an int, not a boolean. This class gives its values no meaning and leaves it at 0
	 * until setWin is called.
	 */
	private int win;

	public int getClass_id() {
		return class_id;
	}

	public void setClass_id(int class_id) {
		this.class_id = class_id;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getQuality() {
		return quality;
	}

	public void setQuality(String quality) {
		this.quality = quality;
	}

	public String getRarity() {
		return rarity;
	}

	public void setRarity(String rarity) {
		this.rarity = rarity;
	}

	public String getQuality_color() {
		return quality_color;
	}

	public void setQuality_color(String quality_color) {
		this.quality_color = quality_color;
	}

	public String getRarity_color() {
		return rarity_color;
	}

	public void setRarity_color(String rarity_color) {
		this.rarity_color = rarity_color;
	}

	public int getWin() {
		return win;
	}

	public void setWin(int win) {
		this.win = win;
	}
}
