/*
 * Mutable inventory entry with an assetid String, a display name, quality and rarity labels with
 * their colours, a market hash name, an image url, a double price, an if_add int and a selected
 * flag.
 */
package com.brilavan.bean;

public class SteamStock {
	/**
	 * assetid is a String, not a number, so ids are compared as text.
	 */
	private String assetid;
	private String name;
	private String quality;
	private String quality_color;
	private String rarity;
	private String rarity_color;
	private String market_hash_name;
	private String url;
	/**
	 * brilavan_price is a double, unlike the String price in Stock, so values from the two classes
	 * cannot be compared without parsing.
	 */
	private double brilavan_price;
	/**
	 * if_add is an int code with no range check, and it stays 0 unless set.
	 */
	private int if_add;
	/**
	 * selected starts false and changes only through setSelected. It is independent of if_add.
	 */
	private boolean selected;

	public String getAssetid() {
		return assetid;
	}

	public void setAssetid(String assetid) {
		this.assetid = assetid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getQuality() {
		return quality;
	}

	public void setQuality(String quality) {
		this.quality = quality;
	}

	public String getQuality_color() {
		return quality_color;
	}

	public void setQuality_color(String quality_color) {
		this.quality_color = quality_color;
	}

	public String getRarity() {
		return rarity;
	}

	public void setRarity(String rarity) {
		this.rarity = rarity;
	}

	public String getRarity_color() {
		return rarity_color;
	}

	public void setRarity_color(String rarity_color) {
		this.rarity_color = rarity_color;
	}

	public String getMarket_hash_name() {
		return market_hash_name;
	}

	public void setMarket_hash_name(String market_hash_name) {
		this.market_hash_name = market_hash_name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public double getBrilavan_price() {
		return brilavan_price;
	}

	public void setBrilavan_price(double brilavan_price) {
		this.brilavan_price = brilavan_price;
	}

	public int getIf_add() {
		return if_add;
	}

	public void setIf_add(int if_add) {
		this.if_add = if_add;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
