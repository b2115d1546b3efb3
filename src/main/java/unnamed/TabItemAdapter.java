/*
 * Lists TabItem objects, letting each tab build its own view and telling it whether it is the last
 * one.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norronix.bean.TabItem;

import java.util.ArrayList;

public class TabItemAdapter extends BaseAdapter {
	private Activity activity;
	private ArrayList<TabItem> tabs = new ArrayList<TabItem>();

	public TabItemAdapter(Activity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return tabs.size();
	}

	@Override
	public Object getItem(int position) {
		return tabs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TabItem bean = tabs.get(position);
		// The last argument is true only for the final position: with 4 tabs, only position 3 gets
		// true.
		return bean.getView(activity, position, convertView,
				position == tabs.size() - 1);
	}

	public ArrayList<TabItem> getTabs() {
		return tabs;
	}

	/**
	 * Replaces the list reference without notifying, so callers must call notifyDataSetChanged.
	 */
	public void setTabs(ArrayList<TabItem> tabs) {
		this.tabs = tabs;
	}
}
