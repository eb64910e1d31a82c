/*
 * Pairs a profit amount with a User. setUser keeps the reference without copying it.
 */
package com.brilavan.bean;

public class Rank {
	private double profit;
	private User user;

	public double getProfit() {
		return profit;
	}

	public void setProfit(double profit) {
		this.profit = profit;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}
}
