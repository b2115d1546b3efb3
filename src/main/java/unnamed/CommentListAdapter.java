/*
 * Adapter that fetches and shows the comments of one entry: reload sends id and type to
 * ApiConfig.commentSelectUrl, and onResult replaces the list and commentCount from the reply's
 * page object and calls notifyDataSetChanged. In preview mode getCount caps the rows at
 * PREVIEW_SIZE and adds one "more" row of view type 1 when more comments were loaded; that row
 * opens CommentListActivity for the same entry. Comment rows are built by Comment.getView.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.androidquery.callback.AjaxStatus;
import com.norronix.R;
import com.norronix.app.ApiConfig;
import com.norronix.bean.Comment;
import com.norronix.bean.Response;
import com.norronix.customview.LoadingDialog;
import com.norronix.section.activity.CommentListActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * The comments of one post (type "1") or add-fans entry (type "2"), loaded from
 * ApiConfig.commentSelectUrl. As a preview (in a detail page) it shows the first PREVIEW_SIZE
 * and a row that opens all of them in CommentListActivity (request 994); otherwise all.
 * commentCount is the number the server holds.
 */
public class CommentListAdapter extends BaseAdapter implements NetworkCallback.ResultListener<JSONObject> {

	/**
	 * Comment rows a preview shows; the more row sits at this position.
	 */
	public static final int PREVIEW_SIZE = 3;

	private Activity activity;
	private String infoId;
	private boolean isPreview;
	private String type;
	private ArrayList<Comment> comments = new ArrayList<Comment>();
	public int commentCount;

	public CommentListAdapter(Activity activity, String infoId, boolean isPreview, String type) {
		this.activity = activity;
		this.isPreview = isPreview;
		this.type = type;
		// Loading starts in the constructor, and rows appear once the reply comes.
		reload(infoId);
	}

	/** Loads the comments of the entry again (after one was added). */
	public void reload(String infoId) {
		// Kept so the more row opens the entry last requested.
		this.infoId = infoId;
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("id", infoId);
		params.put("type", type);
		new NetworkCallback<JSONObject>(activity, false, this).request(ApiConfig.commentSelectUrl, params, JSONObject.class);
	}

	@Override
	public void onResult(String url, JSONObject object, AjaxStatus status, LoadingDialog dialog) {
		// A failed request keeps whatever list was already shown.
		if (object == null) {
			return;
		}
		Response response = JSON.parseObject(object.toString(), Response.class);
		// An unsuccessful reply, or data that is not an object, also leaves the list untouched.
		if (response.isSuccess() && response.getData() instanceof com.alibaba.fastjson.JSONObject) {
			com.alibaba.fastjson.JSONObject page = (com.alibaba.fastjson.JSONObject) response.getData();
			// The whole list is replaced, not appended to.
			comments = new ArrayList<Comment>(JSON.parseArray(page.getString("list"), Comment.class));
			commentCount = page.getIntValue("total");
			notifyDataSetChanged();
		}
	}

	private boolean hasMoreRow() {
		// Based on how many comments were loaded, not on commentCount.
		return isPreview && comments.size() > PREVIEW_SIZE;
	}

	@Override
	public int getCount() {
		if (isPreview) {
			// E.g. 5 loaded gives 3 comment rows plus the more row, 4 in all; 2 loaded gives 2
			// rows and no more row.
			return Math.min(comments.size(), PREVIEW_SIZE) + (hasMoreRow() ? 1 : 0);
		}
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return position < comments.size() ? comments.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Two types so the ListView recycles the more row's TextView apart from comment rows.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Only position 3, and only with more than 3 loaded, is type 1.
		return hasMoreRow() && position == PREVIEW_SIZE ? 1 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (getItemViewType(position) == 1) {
			// A recycled view of type 1 is this TextView and is reused; otherwise a new one is
			// made.
			TextView more = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
			more.setPadding(16, 16, 16, 16);
			// Text and listener are set each time, so a reused view shows the current count and
			// entry.
			more.setText(activity.getString(R.string.comment_list_more, commentCount));
			more.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, CommentListActivity.class);
					intent.putExtra("sectionId", infoId);
					intent.putExtra("type", type);
					// Started for a result, so the host activity gets one back under
					// CommentListActivity.REQUEST_CODE.
					activity.startActivityForResult(intent, CommentListActivity.REQUEST_CODE);
				}
			});
			return more;
		}
		// Every other position is a comment index: below PREVIEW_SIZE in a preview, below the list
		// size otherwise.
		return comments.get(position).getView(activity, position, convertView, parent);
	}
}
