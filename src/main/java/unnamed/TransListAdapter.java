/*
 * Adapts month groups of wallet records to an ExpandableListView. Group rows show GroupBean
 * titles, and child rows are drawn by RechargeRecordAdapter.bindRecord. Counts and children are
 * read straight from the public groups list on every call. The constructor also installs a
 * group-click handler on the list it is given.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.norronix.R;
import com.norronix.bean.GroupBean;
import com.norronix.wallet.bean.Record;

import java.util.ArrayList;

/**
 * Wallet records grouped by month (TransListActivity): a group row per month title, its records as
 * children (GroupBean.getChildrenList() holds Records here). Group rows do not collapse on a tap.
 */
public class TransListAdapter extends BaseExpandableListAdapter {

	/**
	 * Public and read on every call, so callers fill or replace it directly and then notify the
	 * adapter.
	 */
	public ArrayList<GroupBean> groups = new ArrayList<GroupBean>();
	private Activity activity;

	public TransListAdapter(Activity activity, ExpandableListView listView) {
		this.activity = activity;
		listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Returning true consumes the tap, so the list never collapses or expands a group
				// itself. Callers are left to expand groups.
				return true;
			}
		});
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@SuppressWarnings("rawtypes")
	@Override
	public int getChildrenCount(int groupPosition) {
		// The children list is cast to a raw ArrayList and assumed to hold Records. Any other list
		// type throws ClassCastException here or in getChild.
		return ((ArrayList) groups.get(groupPosition).getChildrenList()).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return ((ArrayList) groups.get(groupPosition).getChildrenList()).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Group 2, child 5 gives 2005. Ids stay distinct only while a group has fewer than 1000
		// children.
		return groupPosition * 1000L + childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Returning false means the list does not rely on the ids above to keep its state across
		// data changes.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled view is reused as it is, so only the title is rebound.
			convertView = LayoutInflater.from(activity).inflate(R.layout.wallet_record_group, parent, false);
		}
		((TextView) convertView.findViewById(R.id.wallet_record_group_title)).setText(groups.get(groupPosition).getTitle());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.wallet_record_item, parent, false);
		}
		// The cast relies on every child being a Record. Binding is delegated so these rows look
		// like the recharge list's rows.
		RechargeRecordAdapter.bindRecord(convertView, (Record) getChild(groupPosition, childPosition));
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children cannot be selected, so taps on records do nothing.
		return false;
	}
}
