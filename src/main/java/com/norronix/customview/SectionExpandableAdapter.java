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

/**
 * The groups, activity, groupStates and listView fields must be assigned before the adapter is
 * used.
 */
public class SectionExpandableAdapter extends BaseExpandableListAdapter implements ExpandableListView.OnGroupClickListener, ExpandableListView.OnGroupCollapseListener, ExpandableListView.OnGroupExpandListener, SectionTitleListView.HeaderAdapter {
    public ArrayList<GroupBean> groups;
    public Activity activity;
    public SparseIntArray groupStates;
    public SectionTitleListView listView;

    public Object getChild(int i, int i2) {
        // A negative child index falls back to the first child.
        if (i2 < 0) {
            i2 = 0;
        }
        return this.groups.get(i).getChildrenList().get(i2);
    }

    public long getChildId(int i, int i2) {
        // For example, group 2, child 3 gives 203. Ids stay distinct only while a group has fewer
        // than 100 children.
        return (long) ((i * 100) + i2);
    }

    public View getChildView(int i, int i2, boolean z, View view, ViewGroup viewGroup) {
        return view;
    }

    public int getChildrenCount(int i) {
        // Every valid group reports exactly one child. A negative group reports none.
        return i < 0 ? 0 : 1;
    }

    public Object getGroup(int i) {
        return this.groups.get(i).getTitle();
    }

    public int getGroupCount() {
        return this.groups.size();
    }

    public long getGroupId(int i) {
        return (long) (i * 100);
    }

    public View getGroupView(int i, boolean z, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(this.activity).inflate(R.layout.section_title_view, null);
        }
        ((TextView) view.findViewById(R.id.txt)).setText((CharSequence) this.groups.get(i).getTitle());
        return view;
    }

    public boolean hasStableIds() {
        return false;
    }

    public boolean isChildSelectable(int i, int i2) {
        return true;
    }

    @Override
    public int getHeaderState(int i, int i2) {
        // With one child, child 0 returns 2. A collapsed group's header row, -1, returns 0. For a
        // negative group, -1 returns 2.
        int childrenCount = getChildrenCount(i);
        if (i2 == childrenCount - 1) {
            return 2;
        }
        return (i2 == -1 && !this.listView.isGroupExpanded(i)) ? 0 : 1;
    }

    @Override
    public void configureHeader(View view, int i, int i2, int i3) {
        TextView textView = (TextView) view.findViewById(R.id.txt);
        // A negative group falls back to the first one, which throws if groups is empty.
        int max = i < 0 ? 0 : i;
        textView.setText((CharSequence) this.groups.get(max).getTitle());
    }

    @Override
    public void setGroupClickStatus(int i, int i2) {
        this.groupStates.put(i, i2);
    }

    @Override
    public int getGroupClickStatus(int i) {
        // SparseIntArray returns 0 for missing keys, so unset groups read 0.
        return this.groupStates.get(i) != 0 ? this.groupStates.get(i) : 0;
    }

    public void onGroupExpand(int i) {
        this.listView.expandGroup(i);
    }

    public void onGroupCollapse(int i) {
        this.listView.collapseGroup(i);
    }

    public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long j) {
        if (!this.listView.isGroupExpanded(i)) {
            this.listView.expandGroup(i);
        } else {
            this.listView.collapseGroup(i);
        }
        // Returning true consumes the click, so the list does not toggle the group a second time.
        return true;
    }
}
