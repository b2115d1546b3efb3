/*
 * Connects the comment box's send button to a request that posts the typed text. The same object
 * receives the answer. The constructor looks up the comment_edit and comment_commit views, so the
 * activity's layout must already be set. A successful answer clears the box and has the adapter
 * reload the entry's comments.
 */
package com.norronix.tools;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.androidquery.callback.AjaxStatus;
import com.norronix.R;
import com.norronix.app.ApiConfig;
import com.norronix.bean.Response;
import com.norronix.customview.LoadingDialog;

import java.util.HashMap;

import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.CommentListAdapter;
import unnamed.NetworkCallback;

/**
 * The comment box of a comment list (comment_edit and comment_commit in the activity's layout):
 * sends a non-empty comment on the entry (ApiConfig.commentInsertUrl, by type) as the logged-in
 * user, then empties the box and reloads the list.
 */
public class CommentHelper implements View.OnClickListener, NetworkCallback.ResultListener<JSONObject> {

	private Activity activity;
	private String infoId;
	private String type;
	private CommentListAdapter adapter;
	private EditText commentEdit;

	public CommentHelper(Activity activity, String infoId, String type, CommentListAdapter adapter) {
		this.activity = activity;
		this.infoId = infoId;
		this.type = type;
		this.adapter = adapter;
		// findViewById requires the views to exist in the activity's layout, so construct this
		// only after setContentView.
		commentEdit = (EditText) activity.findViewById(R.id.comment_edit);
		activity.findViewById(R.id.comment_commit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Trimmed first, so a comment of only spaces counts as empty and is not sent.
		String content = commentEdit.getText().toString().trim();
		if (content.equals("")) {
			Toast.makeText(activity, R.string.comment_empty, Toast.LENGTH_LONG).show();
			return;
		}
		HashMap<String, Object> comment = new HashMap<String, Object>();
		comment.put("content", content);
		comment.put("infoId", infoId);
		comment.put("createUser", AppUtils.getUserId());
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The comment is sent as one JSON string under "comment", with type as a separate
		// parameter.
		params.put("comment", JSON.toJSONString(comment));
		params.put("type", type);
		new NetworkCallback<JSONObject>(activity, true, this).request(ApiConfig.commentInsertUrl, params, JSONObject.class);
	}

	@Override
	public void onResult(String url, JSONObject object, AjaxStatus status, LoadingDialog dialog) {
		// No answer means nothing is shown, and the text stays in the box for another try.
		if (object == null) {
			return;
		}
		Response response = JSON.parseObject(object.toString(), Response.class);
		Toast.makeText(activity, response.getMessage(), Toast.LENGTH_LONG).show();
		// The server's message is always shown. The box is cleared and the list reloaded only on
		// success, so a failed comment can be resent.
		if (response.isSuccess()) {
			commentEdit.setText("");
			adapter.reload(infoId);
		}
	}
}
