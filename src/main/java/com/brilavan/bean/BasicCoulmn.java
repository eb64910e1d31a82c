/*
 * Pairs a double value with a column name string; both are set through plain setters without
 * checks.
 */
package com.brilavan.bean;

public class BasicCoulmn {
	private double value;
	private String coulmnName;

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
	}

	public String getCoulmnName() {
		return coulmnName;
	}

	public void setCoulmnName(String coulmnName) {
		this.coulmnName = coulmnName;
	}
}
