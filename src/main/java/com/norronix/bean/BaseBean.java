/*
 * One entry of a category list, together with the code that draws its row. A list adapter calls
 * getView for each position, passing a recycled view and the shared ImageLoader. The fields mirror
 * the server's JSON and are filled through the setters. A row shows the name, the address, an
 * optional phone and the first attached image.
 */
package com.norronix.bean;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norronix.R;
import com.norronix.app.ApiConfig;

import java.io.Serializable;
import java.util.ArrayList;

import unnamed.ImageLoader;

/**
 * One posted entry (shop, service or link) of a category, as the server's classify data list
 * returns it. It draws its own row (basebean_item_view): picture, name, address and phone.
 */
public class BaseBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String address;
	private String mobile;
	private String bz;
	private String classify1;
	private String classify2;
	private String createUser;
	/**
	 * Like count, kept as text as the server sends it.
	 */
	private String laudCount;
	private ArrayList<FileBean> fileList;
	/** The newer section list's fields: reports, comments, time, and the post's red packets. */
	private int report;
	private int commentCount;
	private String createTime;
	private AdBean adList;

	/**
	 * convertView is reused when given, so every field below must be set on both branches;
	 * otherwise a recycled row would still show the previous entry's values.
	 */
	public View getView(Activity activity, int position, View convertView, ViewGroup parent, ImageLoader imageLoader) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.basebean_item_view, parent, false);
		}
		ImageView avatar = (ImageView) view.findViewById(R.id.basebean_item_avatar);
		TextView nameText = (TextView) view.findViewById(R.id.basebean_item_name);
		TextView addressText = (TextView) view.findViewById(R.id.basebean_item_address);
		TextView mobileText = (TextView) view.findViewById(R.id.basebean_item_mobile);

		nameText.setText(name);
		addressText.setText(address);
		// The phone line is hidden when there is no number and made visible again otherwise,
		// because a recycled row may arrive with it hidden.
		if (mobile == null || mobile.equals("")) {
			mobileText.setVisibility(View.GONE);
		} else {
			mobileText.setText(mobile);
			mobileText.setVisibility(View.VISIBLE);
		}
		String url = null;
		// Only the first file is shown. A null or empty list, or a null first entry, falls back to
		// the default image.
		if (fileList != null && fileList.size() > 0 && fileList.get(0) != null) {
			url = fileList.get(0).getUrl();
		}
		if (url != null && !url.equals("")) {
			// The url is relative: "BANNER/x.png" becomes webBaseUrl() + "BANNER/x.png".
			imageLoader.display(ApiConfig.webBaseUrl() + url, avatar, R.drawable.default_img);
		} else {
			// Set explicitly so a recycled row never keeps another entry's picture.
			avatar.setImageResource(R.drawable.default_img);
		}
		return view;
	}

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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getBz() {
		return bz;
	}

	public void setBz(String bz) {
		this.bz = bz;
	}

	public String getClassify1() {
		return classify1;
	}

	public void setClassify1(String classify1) {
		this.classify1 = classify1;
	}

	public String getClassify2() {
		return classify2;
	}

	public void setClassify2(String classify2) {
		this.classify2 = classify2;
	}

	public String getCreateUser() {
		return createUser;
	}

	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}

	public String getLaudCount() {
		return laudCount;
	}

	public void setLaudCount(String laudCount) {
		this.laudCount = laudCount;
	}

	public ArrayList<FileBean> getFileList() {
		return fileList;
	}

	public void setFileList(ArrayList<FileBean> fileList) {
		this.fileList = fileList;
	}

	public int getReport() {
		return report;
	}

	public void setReport(int report) {
		this.report = report;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public AdBean getAdList() {
		return adList;
	}

	public void setAdList(AdBean adList) {
		this.adList = adList;
	}
}
