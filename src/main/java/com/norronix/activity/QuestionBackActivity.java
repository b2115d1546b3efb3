/*
 * Collects free-text feedback and posts it to the feedback endpoint. The title-bar button and any
 * options item other than home both call submitFeedback. submitFeedback rejects empty text, packs
 * the content into one JSON string and sends it. onResult shows the server's message and closes
 * the screen.
 */
package com.norronix.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.norronix.R;
import com.norronix.app.ApiConfig;
import com.norronix.bean.Response;
import com.norronix.customview.LoadingDialog;
import com.androidquery.callback.AjaxStatus;

import java.util.HashMap;

import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.JsonUtils;
import unnamed.NetworkCallback;

/**
 * 反馈界面
 *
 */
public class QuestionBackActivity extends BaseActivity implements NetworkCallback.ResultListener<JSONObject> {

	/** 反馈内容编辑框 */
	private EditText contentEdit;
	/** 网络请求 */
	private NetworkCallback<JSONObject> requestHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.question_back_activity_layout);

		mActivity.getActionBar().setTitle(AppUtils.getString2(R.string.my_fragment_list_item_title_3));

		requestHelper = new NetworkCallback<JSONObject>(mActivity, true, this);
		
		Button right = (Button) findViewById(R.id.titleRight);
		right.setVisibility(View.VISIBLE);
		right.setText(AppUtils.getString2(R.string.commit));

		contentEdit = (EditText) findViewById(R.id.question_content_editview);
		
		
		right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				submitFeedback();
			}
		});

	}

	/**
	 * 用户反馈
	 */
	public void submitFeedback() {
		// Empty text shows a toast and sends nothing; the text is not trimmed, so text made only
		// of spaces passes this check and is sent as is.
		if(contentEdit.getText().toString() == null || contentEdit.getText().toString().equals("")){
			Toast.makeText(mActivity, "反馈内容不能为空!", Toast.LENGTH_LONG).show();
		}else{
			// The creator id, the content and a fixed type of "1" are turned into one JSON string,
			// which is sent as the single parameter "freedback".
			HashMap<String, Object> hash = new HashMap<String, Object>();
			hash.put("createUser", AppUtils.getCurrentUserId());
			hash.put("content", contentEdit.getText().toString());
			hash.put("type", "1");
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("freedback", JsonUtils.toJson(hash));
			requestHelper.request(ApiConfig.feedbackInsertUrl, params, JSONObject.class);
		}
		
		
	}

	@Override
	public void onResult(String url, JSONObject object, AjaxStatus status, LoadingDialog dialog) {
		// Any parsed response closes the screen after its message shows, whether it succeeded or
		// failed; a null object keeps the screen open so the user can submit again.
		if (object != null) {
			Response response = JsonUtils.fromJson(object.toString(), Response.class);
			Toast.makeText(mActivity, response.getMessage(), Toast.LENGTH_LONG).show();
			finish();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.removeGroup(Menu.NONE);
		// Adds a commit item with id 1 that always shows in the action bar.
		MenuItem submitItem = menu.add(Menu.NONE, 1, Menu.NONE, getResources().getString(R.string.commit));
		submitItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		} else {
			// Every item other than home submits, including the commit item added in
			// onCreateOptionsMenu.
			submitFeedback();
		}
		return true;
	}
}
