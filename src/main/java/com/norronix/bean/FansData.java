/*
 * Holds one add-fans post as the server returns it, with every field kept as text. It has no
 * drawing code, and it is Serializable so it can be passed in an intent.
 */
package com.norronix.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One add-fans post (the server's type data): type "1" red packets, "2" tips, "3" selling.
 */
public class FansData implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	/**
	 * Kept as a string, so compare it with equals against "1", "2" or "3".
	 */
	private String type;
	private String title;
	private String weixinNo;
	private String content;
	private String url;
	private String mobile;
	/**
	 * Like count kept as text; code that changes it has to parse it first.
	 */
	private String laudCount;
	private String createUser;
	/**
	 * Attached images, one FileBean each.
	 */
	private ArrayList<FileBean> fileList;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getWeixinNo() {
		return weixinNo;
	}

	public void setWeixinNo(String weixinNo) {
		this.weixinNo = weixinNo;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getLaudCount() {
		return laudCount;
	}

	public void setLaudCount(String laudCount) {
		this.laudCount = laudCount;
	}

	public String getCreateUser() {
		return createUser;
	}

	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}

	public ArrayList<FileBean> getFileList() {
		return fileList;
	}

	public void setFileList(ArrayList<FileBean> fileList) {
		this.fileList = fileList;
	}
}
