/*
 * Holds one seller authentication record as plain fields with getters and setters. It implements
 * Serializable with a fixed serialVersionUID, so the whole object, including its photo list, can
 * be put in an Intent or Bundle as a Serializable extra.
 */
package com.norronix.mine.bean;

import com.norronix.bean.FileBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A seller authentication (认证): the seller's data, the amount paid (sellerMonery, which sets the
 * tier), its review status (sellerStatus "1" = approved) and its photos (fileList).
 */
public class Authen implements Serializable {
	/**
	 * A fixed id keeps earlier serialized copies readable as long as the fields stay compatible;
	 * changing it makes them fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String sellerName;
	private String sellerSfz;
	private String sellerPhone;
	private String sellerWeixin;
	private String sellerWeb;
	private String sellertyshxydm;
	/**
	 * Kept as a String, so compare it with "1".equals(sellerStatus), not with ==.
	 */
	private String sellerStatus;
	/**
	 * An int, so it reads 0 when it was never set.
	 */
	private int sellerMonery;
	/**
	 * Null until setFileList is called. The getter returns this same list, so a caller's changes
	 * to it change the bean.
	 */
	private ArrayList<FileBean> fileList;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSellerName() {
		return sellerName;
	}

	public void setSellerName(String sellerName) {
		this.sellerName = sellerName;
	}

	public String getSellerSfz() {
		return sellerSfz;
	}

	public void setSellerSfz(String sellerSfz) {
		this.sellerSfz = sellerSfz;
	}

	public String getSellerPhone() {
		return sellerPhone;
	}

	public void setSellerPhone(String sellerPhone) {
		this.sellerPhone = sellerPhone;
	}

	public String getSellerWeixin() {
		return sellerWeixin;
	}

	public void setSellerWeixin(String sellerWeixin) {
		this.sellerWeixin = sellerWeixin;
	}

	public String getSellerWeb() {
		return sellerWeb;
	}

	public void setSellerWeb(String sellerWeb) {
		this.sellerWeb = sellerWeb;
	}

	public String getSellertyshxydm() {
		return sellertyshxydm;
	}

	public void setSellertyshxydm(String sellertyshxydm) {
		this.sellertyshxydm = sellertyshxydm;
	}

	public String getSellerStatus() {
		return sellerStatus;
	}

	public void setSellerStatus(String sellerStatus) {
		this.sellerStatus = sellerStatus;
	}

	public int getSellerMonery() {
		return sellerMonery;
	}

	public void setSellerMonery(int sellerMonery) {
		this.sellerMonery = sellerMonery;
	}

	public ArrayList<FileBean> getFileList() {
		return fileList;
	}

	public void setFileList(ArrayList<FileBean> fileList) {
		this.fileList = fileList;
	}
}
