/*
 * Mutable option with an id, a rarity label and a selected flag. The flag starts false, and
 * nothing here clears the flag on other options when one is selected.
 */
package com.brilavan.bean;

public class Rarity {
	private int id;
	private String rarity;
	private boolean selected;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getRarity() {
		return rarity;
	}

	public void setRarity(String rarity) {
		this.rarity = rarity;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
