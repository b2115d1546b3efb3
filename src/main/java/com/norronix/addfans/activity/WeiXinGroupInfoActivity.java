/*
 * Shows one WeChat group passed in by the list screen: its description, area and WeChat number,
 * plus an image. The image URL arrives as an extra. When it is set, a tap opens ImageActivity on
 * it and a long press downloads it through FileUtils. When it is missing, the logo is shown and
 * both gestures do nothing.
 */
package com.norronix.addfans.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norronix.R;
import com.norronix.activity.ImageActivity;
import com.norronix.bean.WeChatGroup;

import java.util.ArrayList;

import unnamed.BaseActivity;
import unnamed.FileUtils;
import unnamed.ImageLoader;

public class WeiXinGroupInfoActivity extends BaseActivity implements View.OnClickListener
{
	private WeChatGroup group;
	private ImageLoader imageLoader;
	private TextView contentText;
	private TextView areaText;
	private TextView noText;
	private ImageView imageView;
	private String imageUrl;
	private String imageName;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weixin_group_info_activity_layout);
		// The list screen puts the image URL and name only when the group has a file, so both may
		// be null here.
		group = (WeChatGroup) getIntent().getSerializableExtra("wechat_group_bean");
		imageUrl = getIntent().getStringExtra("wechat_group_image_url");
		imageName = getIntent().getStringExtra("wechat_group_image_name");
		mActivity.getActionBar().setTitle(group.getGroupName());
		imageLoader = new ImageLoader();
		contentText = (TextView) findViewById(R.id.weixin_group_content);
		areaText = (TextView) findViewById(R.id.weixin_group_area);
		noText = (TextView) findViewById(R.id.weixin_group_no);
		imageView = (ImageView) findViewById(R.id.weixin_group_info_img);
		contentText.setText("说明: " + group.getGroupDesc());
		// Province and city ids are joined with no separator.
		areaText.setText("区域: " + group.getProvinceId() + group.getCityId());
		noText.setText("微信号: " + group.getWeixinNo());
		if (imageUrl != null && !imageUrl.equals(""))
		{
			imageLoader.display(imageUrl, imageView, R.drawable.logo);
			imageView.invalidate();
		} else
		{
			// Without a URL the logo is set as the background rather than as the image.
			imageView.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.logo));
			imageView.invalidate();
		}
		imageView.setOnClickListener(this);
		imageView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v)
			{
				if (imageUrl == null || imageUrl.equals(""))
				{
				} else
				{
					try
					{
						// Download errors are caught and only logged.
						FileUtils.downloadImage(mActivity, imageUrl);
					} catch (Exception e)
					{
						e.printStackTrace();
					}
				}
				// Returning false leaves the long press unconsumed, so when the finger lifts the
				// view's click listener can also fire and open the viewer.
				return false;
			}

		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		case android.R.id.home:// 标题的返回按钮
			finish();
			break;
		}
		// Returns true for every item, even ones not handled.
		return true;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.weixin_group_info_img:
			// Without an image URL there is nothing to show in the viewer.
			if (imageUrl == null || imageUrl.equals("")) break;
			ArrayList<String> list = new ArrayList<String>();
			// The viewer gets a one-item list.
			list.add(imageUrl);
			Intent intent = new Intent(mActivity, ImageActivity.class);
			intent.putStringArrayListExtra("display_image_list", list);
			mActivity.startActivity(intent);
			break;

		default:
			break;
		}
	}
}
