/*
 * Holds three strings: a status code, its description and a body. Because the code is a String,
 * comparisons must use equals rather than ==.
 */
package com.brilavan.bean;

public class Common {
	private String statusCode;
	private String statusDesc;
	private String body;

	public String getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	public String getStatusDesc() {
		return statusDesc;
	}

	public void setStatusDesc(String statusDesc) {
		this.statusDesc = statusDesc;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}
}
