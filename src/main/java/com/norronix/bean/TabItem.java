/*
 * Holds the settings of one list row and turns them into a view in getView, which the list adapter
 * calls for each position, saying whether the row ends its group. The fields are read only inside
 * getView, so a setter change shows only when the adapter asks for the view again.
 */
package com.norronix.bean;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norronix.R;

/**
 * One row of the settings, profile and "My" lists. It draws itself from tab_item_view: an optional
 * icon, the title, an optional value (info), an optional image (obj, e.g. the level badge) and an
 * optional arrow (showRow). The divider under the last row of a group is left out.
 */
public class TabItem {
	private String title;
	private String info;
	private boolean showIcon;
	private boolean showRow;
	private Object obj;
	private int drawable;

	public View getView(Activity activity, int position, View convertView, boolean isLast) {
		// A new row view is inflated on every call, without a parent.
		View view = LayoutInflater.from(activity).inflate(R.layout.tab_item_view, null);
		ImageView iconView = (ImageView) view.findViewById(R.id.tab_item_icon);
		TextView titleView = (TextView) view.findViewById(R.id.tab_item_title);
		ImageView rowView = (ImageView) view.findViewById(R.id.tab_item_row);
		TextView infoView = (TextView) view.findViewById(R.id.tab_item_info);
		ImageView imgView = (ImageView) view.findViewById(R.id.tab_item_img);
		View driver = view.findViewById(R.id.tab_item_driver);

		titleView.setText(title);
		// The icon shows only when it is switched on and a resource is set; drawable 0 means no
		// resource, so showIcon with no drawable gives no icon.
		if (showIcon && drawable != 0) {
			iconView.setImageResource(drawable);
			iconView.setVisibility(View.VISIBLE);
		} else {
			iconView.setVisibility(View.GONE);
		}
		// INVISIBLE rather than GONE keeps the arrow's space in the layout, so rows with and
		// without an arrow line up.
		rowView.setVisibility(showRow ? View.VISIBLE : View.INVISIBLE);
		infoView.setText(info == null ? "" : info);
		// obj decides the right side: an Integer is taken as a drawable id for the image, any
		// other object replaces the info text with its toString() (e.g. 5L shows "5" instead of
		// info), and null leaves info as set above.
		if (obj instanceof Integer) {
			imgView.setImageResource((Integer) obj);
			imgView.setVisibility(View.VISIBLE);
		} else if (obj != null) {
			infoView.setText(obj.toString());
			imgView.setVisibility(View.GONE);
		} else {
			imgView.setVisibility(View.GONE);
		}
		driver.setVisibility(isLast ? View.GONE : View.VISIBLE);
		return view;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public boolean isShowIcon() {
		return showIcon;
	}

	public void setShowIcon(boolean showIcon) {
		this.showIcon = showIcon;
	}

	public boolean isShowRow() {
		return showRow;
	}

	public void setShowRow(boolean showRow) {
		this.showRow = showRow;
	}

	public Object getObj() {
		return obj;
	}

	public void setObj(Object obj) {
		this.obj = obj;
	}

	public int getDrawable() {
		return drawable;
	}

	public void setDrawable(int drawable) {
		this.drawable = drawable;
	}
}
