/*
 * Holds an id, a picture reference and a name, all mutable through setters.
 */
package com.brilavan.bean;

public class Constellation {
	private int id;
	private String pic;
	private String name;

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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
