/*
 * Server category record with an id, a name and an icon address, filled through setters or by
 * deserializing. The fields are plain strings with no checks, so whatever arrives reaches the
 * screens unchanged.
 */
package com.norronix.bean;

import java.io.Serializable;

/**
 * 分类: one category of the home grid or one sub-category of it, as the server lists it.
 * Serializable because the home categories are kept in the file cache "app_type_data".
 */
public class TypeItem implements Serializable {

	/**
	 * Fixed at 1, so cached category files still read back.
	 */
	private static final long serialVersionUID = 1L;

	/** Numeric id as text; ItemGroupActivity reads it back with parseInt. */
	private String id;
	private String name;
	/** Icon URL; when empty the home grid picks a built-in icon by name. */
	private String picUrl;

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

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
}
