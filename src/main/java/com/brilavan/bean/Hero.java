/*
 * Mutable item with an id, an image string and a selected flag that starts false and changes only
 * through setSelected.
 */
package com.brilavan.bean;

public class Hero {
	private int id;
	private String img;
	private boolean selected;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
