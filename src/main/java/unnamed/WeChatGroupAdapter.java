/*
 * Shows a list of WeChatGroup items, each building its own row with one ImageLoader that this
 * adapter shares across all rows. It also implements OtherUsersSource but gives no users through
 * it.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norronix.bean.OtherUser;
import com.norronix.bean.WeChatGroup;

import java.util.ArrayList;

public class WeChatGroupAdapter extends BaseAdapter implements OtherUsersSource {
	private Activity activity;
	private ImageLoader imageLoader;
	private ArrayList<WeChatGroup> groups = new ArrayList<WeChatGroup>();

	public WeChatGroupAdapter(Activity activity) {
		this.activity = activity;
		imageLoader = new ImageLoader();
	}

	@Override
	public int getCount() {
		return groups.size();
	}

	@Override
	public Object getItem(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WeChatGroup group = groups.get(position);
		// The same imageLoader instance is passed to every row.
		return group.getView(activity, position, convertView, parent,
				imageLoader);
	}

	public ArrayList<WeChatGroup> getGroups() {
		return groups;
	}

	/**
	 * Swaps the list reference only; callers must call notifyDataSetChanged afterward.
	 */
	public void setGroups(ArrayList<WeChatGroup> groups) {
		this.groups = groups;
	}

	@Override
	public ArrayList<OtherUser> getUsers() {
		return null;
	}
}
