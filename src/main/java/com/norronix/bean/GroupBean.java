/*
 * A title plus the tools listed under it, which form the two levels of the tools list.
 */
package com.norronix.bean;

import java.util.ArrayList;

/**
 * A titled section of tools (one group of the live tools list).
 */
public class GroupBean {
	private String title;
	/**
	 * Starts as an empty list, so children can be added right away; the getter returns this list
	 * itself.
	 */
	private ArrayList<ToolsBean> childrenList = new ArrayList<ToolsBean>();

	public GroupBean(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public ArrayList<ToolsBean> getChildrenList() {
		return childrenList;
	}

	public void setChildrenList(ArrayList<ToolsBean> childrenList) {
		this.childrenList = childrenList;
	}
}
