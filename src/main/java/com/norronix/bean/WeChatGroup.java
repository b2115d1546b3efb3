/*
 * Holds one group as the server returns it and renders its own list row in getView, which the list
 * adapter calls for each position with a shared ImageLoader. The row image is the first entry of
 * fileList, fetched relative to ApiConfig.webBaseUrl(); without one the logo is shown. The class
 * is Serializable, so a group and its file list can be serialized as one object.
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
 * One published WeChat group, as the server's group list returns it. It draws its own row
 * (add_group_activity_item_view): QR image, name, WeChat id, description and date.
 */
public class WeChatGroup implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String groupName;
	private String groupDesc;
	private String weixinNo;
	/** the province and city labels chosen when the group was published */
	private String provinceId;
	private String cityId;
	private String createDate;
	private String topStatus;
	/**
	 * Only the first entry's url is read by getView.
	 */
	private ArrayList<FileBean> fileList;

	public View getView(Activity activity, int position, View convertView, ViewGroup parent, ImageLoader imageLoader) {
		View view = convertView;
		// A recycled view is reused only if it holds this layout's title view; a view of another
		// layout (e.g. a row without add_group_item_title) gets a fresh row rather than null
		// lookups below.
		if (view == null || view.findViewById(R.id.add_group_item_title) == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.add_group_activity_item_view, parent, false);
		}
		ImageView image = (ImageView) view.findViewById(R.id.add_group_item_img);
		TextView titleText = (TextView) view.findViewById(R.id.add_group_item_title);
		TextView weixinText = (TextView) view.findViewById(R.id.add_group_item_wechat_name);
		TextView contentText = (TextView) view.findViewById(R.id.add_group_item_content);
		TextView timeText = (TextView) view.findViewById(R.id.add_group_item_time);

		titleText.setText(groupName);
		// A null WeChat id shows as the bare prefix instead of the text "null"; the date gets the
		// same guard.
		weixinText.setText("微信号：" + (weixinNo == null ? "" : weixinNo));
		contentText.setText(groupDesc);
		timeText.setText(createDate == null ? "" : createDate);
		String url = null;
		// All three checks guard the first file: e.g. a list of size 1 whose entry is null leaves
		// url null, and the logo is drawn.
		if (fileList != null && fileList.size() > 0 && fileList.get(0) != null) {
			url = fileList.get(0).getUrl();
		}
		// An empty url counts as none; otherwise it is a path appended to the base URL, and the
		// logo resource is passed to the loader with it.
		if (url != null && !url.equals("")) {
			imageLoader.display(ApiConfig.webBaseUrl() + url, image, R.drawable.logo);
		} else {
			// Setting the logo here matters for recycled rows, whose image view may still show the
			// previous group's picture.
			image.setImageResource(R.drawable.logo);
		}
		return view;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getGroupDesc() {
		return groupDesc;
	}

	public void setGroupDesc(String groupDesc) {
		this.groupDesc = groupDesc;
	}

	public String getWeixinNo() {
		return weixinNo;
	}

	public void setWeixinNo(String weixinNo) {
		this.weixinNo = weixinNo;
	}

	public String getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getTopStatus() {
		return topStatus;
	}

	public void setTopStatus(String topStatus) {
		this.topStatus = topStatus;
	}

	public ArrayList<FileBean> getFileList() {
		return fileList;
	}

	public void setFileList(ArrayList<FileBean> fileList) {
		this.fileList = fileList;
	}
}
