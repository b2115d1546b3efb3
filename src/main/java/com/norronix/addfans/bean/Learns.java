/*
 * Serializable holder of string fields for one data record: creation date and user, name, path,
 * size, suffix, type, flow count, id, download flag, miaoshu, monery and webpass. Each field is
 * exposed through a plain getter and setter with no checks or conversion.
 */
package com.norronix.addfans.bean;

import java.io.Serializable;

public class Learns implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable while the class stays
	 * compatible. Changing it makes previously serialized objects fail to deserialize.
	 */
	private static final long serialVersionUID = 1437750952984488157L;

	/**
	 * Every value, including sizes, counts and the download flag, is kept as a string, so callers
	 * must parse numbers themselves.
	 */
	private String createDate;
	private String createUser;
	private String dataName;
	private String dataPath;
	private String dataSize;
	private String dataSuffix;
	private String dataType;
	private String flowCount;
	private String id;
	private String isDownload;
	private String miaoshu;
	private String monery;
	private String webpass;

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getCreateUser() {
		return createUser;
	}

	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}

	public String getDataName() {
		return dataName;
	}

	public void setDataName(String dataName) {
		this.dataName = dataName;
	}

	public String getDataPath() {
		return dataPath;
	}

	public void setDataPath(String dataPath) {
		this.dataPath = dataPath;
	}

	public String getDataSize() {
		return dataSize;
	}

	public void setDataSize(String dataSize) {
		this.dataSize = dataSize;
	}

	public String getDataSuffix() {
		return dataSuffix;
	}

	public void setDataSuffix(String dataSuffix) {
		this.dataSuffix = dataSuffix;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public String getMiaoshu() {
		return miaoshu;
	}

	public void setMiaoshu(String miaoshu) {
		this.miaoshu = miaoshu;
	}

	public String getFlowCount() {
		return flowCount;
	}

	public void setFlowCount(String flowCount) {
		this.flowCount = flowCount;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Returned exactly as stored; nothing here defines which strings mean downloaded.
	 */
	public String getIsDownload() {
		return isDownload;
	}

	public void setIsDownload(String isDownload) {
		this.isDownload = isDownload;
	}

	public String getMonery() {
		return monery;
	}

	public void setMonery(String monery) {
		this.monery = monery;
	}

    public String getWebpass() {
        return webpass;
    }

    public void setWebpass(String webpass) {
        this.webpass = webpass;
    }


}
