/*
 * Mutable option with an id, a quality label and a selected flag that defaults to false and
 * changes only through setSelected.
 */
package com.brilavan.bean;

public class Quailty {
	private int id;
	private String quality;
	private boolean selected;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getQuality() {
		return quality;
	}

	public void setQuality(String quality) {
		this.quality = quality;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
