/*
 * Bean with a type and a count, both kept as strings, so callers must parse usercount before doing
 * arithmetic with it.
 */
package com.norronix.mine.bean;

/** How often a user was liked (type "1") or reported (type "2"), as ApiConfig.userLaudCountUrl counts it. */
public class LaudBean {
	private String type;
	private String usercount;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUsercount() {
		return usercount;
	}

	public void setUsercount(String usercount) {
		this.usercount = usercount;
	}
}
