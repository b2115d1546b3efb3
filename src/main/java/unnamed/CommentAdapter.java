/*
 * List adapter over a list of Comment beans in which each Comment builds its own row view. The
 * adapter only supplies count, item and position-based ids.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norronix.bean.Comment;

import java.util.ArrayList;

public class CommentAdapter extends BaseAdapter {
	
	private Activity activity;
	private ArrayList<Comment> comments = new ArrayList<Comment>();

	public CommentAdapter(Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Row creation is delegated to the Comment itself, which receives the activity, position
		// and the recycled view.
		return comments.get(position).getView(activity,position,convertView,parent);
	}

	public ArrayList<Comment> getComments() {
		return comments;
	}

	/**
	 * Replaces the list reference and does not call notifyDataSetChanged. The caller must do that
	 * for the ListView to refresh.
	 */
	public void setComments(ArrayList<Comment> comments) {
		this.comments = comments;
	}

}
