/*
 * Contact record of one found person, filled through its setters. It is Serializable so a list of
 * these can be handed on to the contacts import.
 */
package com.norronix.bean;

import java.io.Serializable;

/**
 * One person found by the add-fans user search (the server's user data list), or a number built
 * locally by the precise search. Its rows are imported into the phone contacts.
 */
public class OtherUser implements Serializable {
	private static final long serialVersionUID = 1L;

	private String userName;
	/**
	 * Mobile number kept as a string, so leading zeros and a plus sign are preserved.
	 */
	private String mobile;
	/** company name */
	private String gsmc;
	/** yearly turnover */
	private String yye;
	/** landline number */
	private String zjhm;

	/**
	 * An explicit no-argument constructor, so an empty instance can be built and then filled
	 * through the setters.
	 */
	public OtherUser() {
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getGsmc() {
		return gsmc;
	}

	public void setGsmc(String gsmc) {
		this.gsmc = gsmc;
	}

	public String getYye() {
		return yye;
	}

	public void setYye(String yye) {
		this.yye = yye;
	}

	public String getZjhm() {
		return zjhm;
	}

	public void setZjhm(String zjhm) {
		this.zjhm = zjhm;
	}
}
