/*
 * The path and selection flag of one device image. selected starts out false, and the picker code
 * sets and reads it.
 */
package com.norronix.bean;

/**
 * One local image of the picker (ImageInfoFragment, ImageInfoAdapter): its path on the device
 * and whether the user has it selected.
 */
public class ImageInfo {

	private String path;
	private boolean selected;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
