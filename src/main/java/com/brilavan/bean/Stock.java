/*
 * Mutable stock entry much like SteamStock, but keyed by an int id, with its price held as a
 * String and extra status and create_time fields.
 */
package com.brilavan.bean;

public class Stock {
	private int id;
	private String name;
	private String quality;
	private String quality_color;
	private String rarity;
	private String rarity_color;
	private String market_hash_name;
	private String url;
	/**
	 * price is a String, so any sum or comparison has to parse it first, and a non-numeric value
	 * would fail there, not when it is stored here.
	 */
	private String price;
	private int if_add;
	/**
	 * status is an int code separate from if_add, and neither is validated.
	 */
	private int status;
	/**
	 * create_time is kept as an unparsed String.
	 */
	private String create_time;
	/**
	 * selected defaults to false, and setSelected overwrites it without touching any other field.
	 */
	private boolean selected;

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

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public int getIf_add() {
		return if_add;
	}

	public void setIf_add(int if_add) {
		this.if_add = if_add;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
