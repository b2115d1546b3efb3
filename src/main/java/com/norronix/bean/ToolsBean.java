/*
 * Carries one tool's title, page address and icon and renders its own grid cell; the grid adapter
 * calls getView for each position, and the cell's click listener starts WebActivity with the url
 * and title extras.
 */
package com.norronix.bean;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norronix.R;
import com.norronix.activity.WebActivity;

/**
 * One web tool of the "live tools" screen. It draws its own grid cell (live_tools_item_view) and
 * a tap opens its page in WebActivity under its title.
 */
public class ToolsBean {
	private String title;
	private String url;
	private int drawable;

	public View getView(final Activity activity, int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused as is; icon, title and click listener are all set again below,
		// so nothing of the previous tool stays.
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.live_tools_item_view, parent, false);
		}
		ImageView img = (ImageView) view.findViewById(R.id.live_tools_img);
		TextView text = (TextView) view.findViewById(R.id.title);
		img.setImageResource(drawable);
		text.setText(title);
		// The listener reads url and title when the tap happens, so a later setUrl on this bean
		// changes where a tap leads.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, WebActivity.class);
				// WebActivity gets the values under the keys "url" and "title".
				intent.putExtra("url", url);
				intent.putExtra("title", title);
				activity.startActivity(intent);
			}
		});
		return view;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getDrawable() {
		return drawable;
	}

	public void setDrawable(int drawable) {
		this.drawable = drawable;
	}
}
