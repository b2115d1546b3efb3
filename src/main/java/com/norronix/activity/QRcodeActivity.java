/*
 * Shows a QR code image loaded from the web base URL, and a long press saves it. Both the display
 * and the download build the same address: ApiConfig.webBaseUrl() plus "erweima_android.png".
 */
package com.norronix.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.norronix.R;
import com.norronix.app.ApiConfig;

import unnamed.BaseActivity;
import unnamed.FileUtils;
import unnamed.ImageLoader;

/**
 * 二维码界面
 */
public class QRcodeActivity extends BaseActivity {
	
	/** 二维码图片显示控件*/
	private ImageView qrImage;
	
	private ImageLoader imageLoader;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		setContentView(R.layout.qrcode_activity_layout);
		mActivity.getActionBar().setTitle("二维码");
		
		imageLoader = new ImageLoader();
		qrImage = (ImageView) findViewById(R.id.qcode_activity_img);
		imageLoader.display(ApiConfig.webBaseUrl() + "erweima_android.png", qrImage, R.drawable.default_img);
		qrImage.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				if((ApiConfig.webBaseUrl() + "erweima_android.png") != null
						&& !(ApiConfig.webBaseUrl() + "erweima_android.png").equals("")){
					// A failed download is only printed; returning false leaves the long click
					// unconsumed, so other long-click handling can still run.
					try {
						FileUtils.downloadImage(mActivity, ApiConfig.webBaseUrl() + "erweima_android.png");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return false;
			}
		});
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// Home closes the screen, and every item is reported as handled.
			finish();
		}
		return true;
	}
}
