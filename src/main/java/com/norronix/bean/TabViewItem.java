/*
 * Pairs a tab title with an icon selector and builds the tab indicator from them on request.
 * setprepareTabView must run before getTabView, which until then returns null; the caller adds the
 * returned view to the tab widget and may attach listeners to it.
 */
package com.norronix.bean;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norronix.R;

/**
 * Indicator of one bottom tab of the main screen: an icon selector over a title
 * (main_activity_details_tabs). The tab widget marks the current indicator selected, and the
 * selectors switch the icon and the text colour with it.
 */
public class TabViewItem {
	private String title;
	private int iconRes;
	private View tabView;

	public TabViewItem(String title, int iconRes) {
		this.title = title;
		this.iconRes = iconRes;
	}

	/**
	 * Inflates a new indicator on each call and keeps it, so a second call replaces the view
	 * getTabView returns.
	 */
	public View setprepareTabView(Activity activity) {
		View view = LayoutInflater.from(activity).inflate(R.layout.main_activity_details_tabs, null);
		ImageView icon = (ImageView) view.findViewById(R.id.tab_icon);
		TextView text = (TextView) view.findViewById(R.id.tab_title);
		icon.setImageResource(iconRes);
		text.setText(title);
		// An equal share of the tab bar, as the tab widget gives an indicator without its own.
		view.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
		tabView = view;
		return view;
	}

	/** The indicator made by the last setprepareTabView call. */
	public View getTabView() {
		return tabView;
	}

	public String getTitle() {
		return title;
	}
}
