package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norronix.bean.OtherUser;
import com.norronix.bean.WeChatGroup;

import java.util.ArrayList;

/**
 * Each WeChatGroup builds its own row. All rows share one ImageLoader, created with the adapter.
 */
public class WeChatGroupAdapter extends BaseAdapter implements OtherUsersSource {
	private Activity activity;
	private ImageLoader viewHelper;
	private ArrayList<WeChatGroup> groups = new ArrayList<WeChatGroup>();

	public WeChatGroupAdapter(Activity activity) {
		this.activity = activity;
		viewHelper = new ImageLoader();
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
		View root;
		WeChatGroup group = groups.get(position);
		root = group.getView(activity, position, convertView, parent,
				viewHelper);
		return root;
	}

	public ArrayList<WeChatGroup> getGroups() {
		return groups;
	}

	public void setGroups(ArrayList<WeChatGroup> mDatas) {
		this.groups = mDatas;
	}

	@Override
	public ArrayList<OtherUser> getUsers() {
		return null;
	}
}
