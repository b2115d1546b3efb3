/*
 * Feeds an ExpandableListView of section titles from a list of GroupBean, in which every group
 * reports exactly one child, and answers the pinned-header queries of SectionTitleListView. No
 * constructor sets the public fields groups, activity, groupStates and listView, so callers must
 * assign them before the list asks for views. Group clicks are consumed here and turned into
 * expand or collapse calls on listView, whose expanded state getHeaderState then reads.
 */
package com.norronix.customview;

import android.app.Activity;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.norronix.R;
import com.norronix.bean.GroupBean;

import java.util.ArrayList;

public class SectionExpandableAdapter extends BaseExpandableListAdapter implements ExpandableListView.OnGroupClickListener, ExpandableListView.OnGroupCollapseListener, ExpandableListView.OnGroupExpandListener, SectionTitleListView.HeaderAdapter {
    public ArrayList<GroupBean> groups;
    public Activity activity;
    /**
     * Click status for each group, keyed by group position.
     */
    public SparseIntArray groupStates;
    public SectionTitleListView listView;

    public Object getChild(int groupPosition, int childPosition) {
        // A negative child position is clamped to the first child, so the group's children list
        // must hold at least one entry.
        if (childPosition < 0) {
            childPosition = 0;
        }
        return this.groups.get(groupPosition).getChildrenList().get(childPosition);
    }

    public long getChildId(int groupPosition, int childPosition) {
        // Packs the group into the hundreds: group 2, child 0 gives 200.
        return (groupPosition * 100) + childPosition;
    }

    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return convertView;
    }

    public int getChildrenCount(int groupPosition) {
        // Every real group claims one child whatever its children list holds, and a negative
        // position yields none.
        return groupPosition < 0 ? 0 : 1;
    }

    public Object getGroup(int groupPosition) {
        return this.groups.get(groupPosition).getTitle();
    }

    public int getGroupCount() {
        return this.groups.size();
    }

    public long getGroupId(int groupPosition) {
        return groupPosition * 100;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with no root, so the layout's root layout params are not applied.
            convertView = LayoutInflater.from(this.activity).inflate(R.layout.section_title_view, null);
        }
        ((TextView) convertView.findViewById(R.id.txt)).setText(this.groups.get(groupPosition).getTitle());
        return convertView;
    }

    public boolean hasStableIds() {
        return false;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public int getHeaderState(int groupPosition, int childPosition) {
        // With one child, child 0 is pushed up. A collapsed group's header row, -1, has no pinned
        // title. For a negative group, -1 is pushed up.
        int childrenCount = getChildrenCount(groupPosition);
        if (childPosition == childrenCount - 1) {
            return PINNED_HEADER_PUSHED_UP;
        }
        return (childPosition == -1 && !this.listView.isGroupExpanded(groupPosition)) ? PINNED_HEADER_GONE : PINNED_HEADER_VISIBLE;
    }

    @Override
    public void configureHeader(View header, int groupPosition, int childPosition, int alpha) {
        TextView textView = (TextView) header.findViewById(R.id.txt);
        // A negative group position falls back to the first group's title, so groups must not be
        // empty here.
        int max = groupPosition < 0 ? 0 : groupPosition;
        textView.setText(this.groups.get(max).getTitle());
    }

    @Override
    public void setGroupClickStatus(int groupPosition, int status) {
        this.groupStates.put(groupPosition, status);
    }

    @Override
    public int getGroupClickStatus(int groupPosition) {
        // A position that was never set reads as 0, the SparseIntArray default.
        return this.groupStates.get(groupPosition) != 0 ? this.groupStates.get(groupPosition) : 0;
    }

    /**
     * Passes each expand or collapse event on to listView for the same group.
     */
    public void onGroupExpand(int groupPosition) {
        this.listView.expandGroup(groupPosition);
    }

    public void onGroupCollapse(int groupPosition) {
        this.listView.collapseGroup(groupPosition);
    }

    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        if (!this.listView.isGroupExpanded(groupPosition)) {
            this.listView.expandGroup(groupPosition);
        } else {
            this.listView.collapseGroup(groupPosition);
        }
        // Returning true marks the click as handled, so ExpandableListView skips its own toggle
        // and only the expand or collapse chosen here runs.
        return true;
    }
}
