/*
 * Mutable shop listing that wraps an ItemBean together with stock and pricing data: an app id, a
 * listing id, an amount, a price, a sale amount, a discount, a category id and a stock status
 * code.
 */
package com.brilavan.bean;

public class ShopGoods {
	private int appid;
	private int id;
	private int amount;
	private double price;
	private int sale_amount;
	/**
	 * discount is an int stored separately from price, and nothing here applies it to the price.
	 */
	private int discount;
	/**
	 * item is held by reference and is null until setItem is called, so callers must check it
	 * before reading item details.
	 */
	private ItemBean item;
	private int cateid;
	private int stock_status;

	public int getAppid() {
		return appid;
	}

	public void setAppid(int appid) {
		this.appid = appid;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public int getSale_amount() {
		return sale_amount;
	}

	public void setSale_amount(int sale_amount) {
		this.sale_amount = sale_amount;
	}

	public int getDiscount() {
		return discount;
	}

	public void setDiscount(int discount) {
		this.discount = discount;
	}

	public ItemBean getItem() {
		return item;
	}

	public void setItem(ItemBean item) {
		this.item = item;
	}

	public int getCateid() {
		return cateid;
	}

	public void setCateid(int cateid) {
		this.cateid = cateid;
	}

	public int getStock_status() {
		return stock_status;
	}

	public void setStock_status(int stock_status) {
		this.stock_status = stock_status;
	}
}
