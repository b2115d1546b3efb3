/*
 * One comment on an entry, together with the row it draws. A list adapter calls getView with a
 * view that may be recycled, and the fields come from the server reply through the setters.
 */
package com.norronix.bean;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norronix.R;

/**
 * 评论: one comment on an entry, as classifycomment/select lists it. It draws its own list row.
 */
public class Comment {
	private String id;
	private String content;
	private String classifyDataId;
	private String createUser;
	private String userName;
	/** "yyyy-MM-dd HH:mm:ss" */
	private String createDate;

	public View getView(Activity activity, int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// A recycled view is reused only if it contains comment_item_content, which marks a
		// comment row; any other view is replaced by a freshly inflated comment_item_view.
		if (view == null || view.findViewById(R.id.comment_item_content) == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.comment_item_view, parent, false);
		}
		TextView user = (TextView) view.findViewById(R.id.comment_item_user);
		TextView date = (TextView) view.findViewById(R.id.comment_item_date);
		TextView text = (TextView) view.findViewById(R.id.comment_item_content);
		// Shows userName when it is set; if it is null or empty, the createUser id is shown in its
		// place.
		user.setText(userName != null && !userName.equals("") ? userName : createUser);
		date.setText(createDate);
		text.setText(content);
		return view;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getClassifyDataId() {
		return classifyDataId;
	}

	public void setClassifyDataId(String classifyDataId) {
		this.classifyDataId = classifyDataId;
	}

	public String getCreateUser() {
		return createUser;
	}

	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
}
