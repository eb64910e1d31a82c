/*
 * Mutable description of an item with a market name, a normal and a large picture, quality and
 * rarity labels, and the quality colour. ShopGoods holds one of these in its item field.
 */
package com.brilavan.bean;

public class ItemBean {
	private String market_name;
	private String pic;
	/**
	 * pic and pic_big are independent Strings, and setting one never changes the other.
	 */
	private String pic_big;
	private String quality;
	private String rarity;
	private String quality_color;

	public String getMarket_name() {
		return market_name;
	}

	public void setMarket_name(String market_name) {
		this.market_name = market_name;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getPic_big() {
		return pic_big;
	}

	public void setPic_big(String pic_big) {
		this.pic_big = pic_big;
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
}
