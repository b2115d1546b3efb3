package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norronix.bean.Comment;

import java.util.ArrayList;

/**
 * Each Comment builds its own row view.
 */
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
	public Object getItem(int arg0) {
		return comments.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		// The recycled view and the parent are passed through, so each Comment decides whether to
		// reuse them.
		return comments.get(arg0).getView(activity,arg0,arg1,arg2);
	}

	public ArrayList<Comment> getComments() {
		return comments;
	}

	public void setComments(ArrayList<Comment> comments) {
		this.comments = comments;
	}

}
