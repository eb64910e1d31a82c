/*
 * Mutable category with an id, a display name and a separate int key. id and key are independent,
 * and neither is derived from the other.
 */
package com.brilavan.bean;

public class MatchCategory {
	private int id;
	private String name;
	private int key;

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

	public int getKey() {
		return key;
	}

	public void setKey(int key) {
		this.key = key;
	}
}
