/*
 * Shows a mixed list where TabItem entries build their own row views and any other object becomes
 * an empty spacer row. For each TabItem it works out whether the row ends a visual group, from the
 * position and the current user's login, join and activation state, and passes that flag to the
 * item's getView.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norronix.R;
import com.norronix.bean.TabItem;

import java.util.ArrayList;

public class TabItemListAdapter extends BaseAdapter{
	private Activity activity = null;
	private ArrayList<Object> items = new ArrayList<Object>();

	public TabItemListAdapter(Activity activity) {
		this.activity = activity;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final Object item = items.get(position);
		View view = null;
		if (item instanceof TabItem) {
			TabItem tabItem = (TabItem) item;
			// 分组末行的位置取决于登录状态和用户状态
			boolean isLastItem = false;
			// A null or empty user id means no one is logged in, so groups end at position 2 and
			// at the last row.
			if (null==AppUtils.getCurrentUserId()||AppUtils.getCurrentUserId().equals("")) {
				if(position==2||position == items.size()-1)
					isLastItem = true;
			} else {
				// A user with getIsJoin 1 has ends at 3, 5 and the last row; with 7 items, rows 3,
				// 5 and 6 are marked.
				if(AppUtils.getCurrentUser() != null && AppUtils.getCurrentUser().getIsJoin() == 1){
					if(position==3 ||position==5||position==items.size()-1)
						isLastItem = true;
				}else if(AppUtils.getCurrentUser() != null && AppUtils.getCurrentUser().getActivateStatus() != null
						&& AppUtils.getCurrentUser().getActivateStatus().equals("1")){
					// Otherwise an activate status of "1" marks rows 2, 4 and the last; any other
					// logged-in user gets 2 and the last.
					if(position==2||position==4||position==items.size()-1)
						isLastItem = true;
				}else{
					if(position==2||position==items.size()-1)
						isLastItem = true;
				}
				
			}
			// convertView is passed on, so the item decides whether to reuse it.
			view = tabItem.getView(activity, position, convertView,isLastItem);
		} else {
			view = LayoutInflater.from(activity).inflate(R.layout.my_fragment_empty_item_view, null);
		}
		return view;
	}

	public ArrayList<Object> getItems() {
		return items;
	}

	/**
	 * Replaces the backing list without notifying; call notifyDataSetChanged afterwards.
	 */
	public void setItems(ArrayList<Object> items) {
		this.items = items;
	}

}
