package com.norronix.bean;

/**
 * 省或城市: one row of the local city database (a province, or a city of a province).
 */
public class City {
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
