/*
 * Holds an id, a category label and a selected flag, which starts false and changes only through
 * setSelected.
 */
package com.brilavan.bean;

public class Category {
	private int id;
	private String category;
	private boolean selected;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
