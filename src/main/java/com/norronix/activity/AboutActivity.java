/*
 * Shows one of two bundled asset text files in a scrolling text view. The is_about_file intent
 * flag picks about.txt with the about titles; otherwise protocol.txt is shown with the protocol
 * titles. readAssetText loads the whole asset during onCreate, and the home action finishes the
 * activity.
 */
package com.norronix.activity;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.MenuItem;
import android.widget.TextView;

import com.norronix.R;

import java.io.IOException;
import java.io.InputStream;

import unnamed.AppUtils;
import unnamed.BaseActivity;

/**
 * @Description:    关于我们
 */
public class AboutActivity extends BaseActivity {
	
	private TextView titleView;
	private boolean isAbout;
	private String content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_activity_layout);
		titleView=(TextView) findViewById(R.id.about_title);
		
        // Defaults to false when the extra is absent, so a bare launch shows the protocol text.
        isAbout=getIntent().getBooleanExtra("is_about_file", false);
		if(!isAbout){
			mActivity.getActionBar().setTitle(AppUtils.getString2(R.string.business_protocol_title));
			content=readAssetText("protocol.txt");
			titleView.setText(AppUtils.getString2(R.string.business_protocol));
		}
		else{
			mActivity.getActionBar().setTitle(AppUtils.getString2(R.string.business_about_title));
			content=readAssetText("about.txt");
			titleView.setText(AppUtils.getString2(R.string.business_about));
		}
		
		
		TextView tv = (TextView)findViewById(R.id.about);
		// Without a movement method the text view would not scroll, and text past its height could
		// not be reached.
		tv.setMovementMethod(new ScrollingMovementMethod());
		tv.setText(content);
	}
	
	/**
	 * 读取asset目录下文件。
	 * @return content
	 */
	public String readAssetText(String file)
	{	
	    try 
	    {
	        InputStream is = getAssets().open(file);

	        // The whole file size comes from available(), so the buffer is sized once and filled
	        // by one read.
	        int size = is.available();
	        byte[] buffer = new byte[size];
	        is.read(buffer);
	        is.close();
	        // Bytes are decoded as GB2312, so the asset files must be saved in that encoding.
	        return new String(buffer,"GB2312");
	    } 
	    catch (IOException e) 
	    {
	    	// A missing or unreadable asset is rethrown unchecked, so onCreate fails instead of
	    	// showing empty text.
	    	throw new RuntimeException(e);
	    }   
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId()==android.R.id.home){
			finish();
		}
		return true;
	}
}
