/*
 * Carries two double sums and a String time value; each setter stores its argument as given, and
 * until set the sums read 0.0 and the String reads null.
 */
package com.brilavan.bean;

public class BasicTotal {
	private double day_sum;
	private double day_rewardsum;
	private String day_time;
	public double getDay_sum() {
		return day_sum;
	}
	public void setDay_sum(double day_sum) {
		this.day_sum = day_sum;
	}
	public double getDay_rewardsum() {
		return day_rewardsum;
	}
	public void setDay_rewardsum(double day_rewardsum) {
		this.day_rewardsum = day_rewardsum;
	}
	public String getDay_time() {
		return day_time;
	}
	public void setDay_time(String day_time) {
		this.day_time = day_time;
	}
	
	
}
