/*
 * Carries one double week_sum, which reads 0.0 until set.
 */
package com.brilavan.bean;

public class Sevenweek {
	private double week_sum;

	public double getWeek_sum() {
		return week_sum;
	}

	public void setWeek_sum(double week_sum) {
		this.week_sum = week_sum;
	}
	
}
