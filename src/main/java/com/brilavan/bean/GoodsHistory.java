/*
 * Mutable record of one goods entry with a name, a picture, a price, a count and a creation time,
 * each in a private field behind a plain getter and setter.
 */
package com.brilavan.bean;

public class GoodsHistory {
	private String market_name;
	private String pic;
	/**
	 * price is a double and count an int, and neither setter checks sign or range, so every value
	 * is stored as given.
	 */
	private double price;
	private int count;
	private String create_time;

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

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
}
