/*
 * Lays out one child per adapter item inside a LinearLayout, without scrolling, and rebuilds those
 * children whenever the adapter reports a data change through the registered observer. Children
 * before indexChild are left alone. From indexChild on, existing children are hidden and offered
 * back to the adapter as convertView, so views are reused in place and surplus ones stay GONE.
 */
package com.norronix.customview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class ListLinearLayout extends LinearLayout {
    private BaseAdapter adapter = null;
    /**
     * Index of the first child the adapter manages. Children before it are never hidden or reused.
     */
    private int indexChild = 0;
    private DataSetObserver dataObserver = new DataSetObserver() {
        public void onChanged() {
            super.onChanged();
            refreshChildren();
        }
    };

    public ListLinearLayout(Context context) {
        super(context);
    }

    public ListLinearLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ListLinearLayout(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    /**
     * Moves the observer from the previous adapter to the new one, so only the current adapter
     * triggers refreshes, then fills the children at once.
     */
    public void setAdapter(BaseAdapter baseAdapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(this.dataObserver);
        }
        this.adapter = baseAdapter;
        this.adapter.registerDataSetObserver(this.dataObserver);
        refreshChildren();
    }

    public int getIndexChild() {
        return indexChild;
    }

    /**
     * Takes effect at the next refresh and does not rebuild the children itself.
     */
    public void setIndexChild(int pos) {
        indexChild = pos;
    }

    private void refreshChildren() {
        if (this.adapter != null) {
            ArrayList<View> cachedViews = new ArrayList<View>();
            //获取到已经存在的views,然后把他们放在缓存arraylist里面
            int i = indexChild;
            for (int childCount = getChildCount(); i < childCount; i++) {
                View child = getChildAt(i);
                child.setVisibility(View.GONE);
                cachedViews.add(child);
            }
            int size = cachedViews.size();
            i = 0;
            for (int count = this.adapter.getCount(); i < count; i++) {
                View view = null;//缓存好需要使用的view
                //判断i是否在缓存的范围内，在范围内则复用已有的view，否则由adapter新建
                if (i < size) {
                    view = cachedViews.get(i);
                }
                // Position i reuses the i-th cached child. With indexChild 1, four children and
                // two items, children 1 and 2 are reused and child 3 stays GONE. A view returned
                // without a parent is new and is appended at the end.
                View itemView = this.adapter.getView(i, view, this);
                if (itemView.getParent() == null) {
                    addView(itemView);
                }
                itemView.setVisibility(View.VISIBLE);
            }
        }
    }
}
