/*
 * Mutable item entry with an id, a picture, quality and rarity labels with their colours, and a
 * double sl_value. It is Serializable, and all its fields are primitives or Strings, so the object
 * serializes whole.
 */
package com.brilavan.bean;

import java.io.Serializable;

public class RollItem implements Serializable {
	private int id;
	private String pic;
	private String quality;
	private String rarity;
	private String quality_color;
	private String rarity_color;
	/**
	 * sl_value is a double, so it carries floating-point rounding, and setSl_value stores any
	 * value as given.
	 */
	private double sl_value;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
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

	public double getSl_value() {
		return sl_value;
	}

	public void setSl_value(double sl_value) {
		this.sl_value = sl_value;
	}
}
