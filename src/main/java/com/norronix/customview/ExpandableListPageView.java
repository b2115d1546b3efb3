/*
 * Endless paging for an expandable list: the view listens to its own scroll, and when the end
 * comes into sight it sets loading, advances the page and calls PageListener.onPageLoad. The
 * caller loads that page and notifies the adapter; the observer registered in setAdapter then
 * clears loading and hides the footer text. Loading stays set until the adapter reports a change,
 * so a load that ends without a notify asks for no further pages.
 */
package com.norronix.customview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An ExpandableListView that asks its PageListener for the next page when it is scrolled to its
 * end and the listener can load more. The footer shows the load message until the adapter's data
 * changes, which ends the load.
 */
public class ExpandableListPageView extends ExpandableListView implements AbsListView.OnScrollListener {

	private PageListener pageListener;
	private LinearLayout footer;
	private TextView footerText;
	private int pageSize = 10;
	/**
	 * Page 1 counts as already shown, so the first scroll to the end asks for page 2; nothing here
	 * resets the count.
	 */
	private int currentPage = 1;
	private boolean loading;

	public ExpandableListPageView(Context context) {
		this(context, null);
	}

	public ExpandableListPageView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.expandableListViewStyle);
	}

	public ExpandableListPageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		footer = new LinearLayout(context);
		footer.setGravity(Gravity.CENTER);
		footerText = new TextView(context);
		footerText.setVisibility(View.GONE);
		footer.addView(footerText);
		// Not selectable, and added in the constructor before any adapter, as older ListView
		// versions need footers before setAdapter.
		addFooterView(footer, null, false);
		// The list is its own scroll listener; a caller's later setOnScrollListener would replace
		// it and stop the paging.
		super.setOnScrollListener(this);
	}

	public void setOnPageLoadListener(PageListener listener) {
		this.pageListener = listener;
	}

	public void setLoadMessage(String message) {
		footerText.setText(message);
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				loading = false;
				footerText.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// totalItemCount includes the footer, so this fires when the footer comes into view: e.g.
		// 12 rows plus the footer make 13, reached when first 5 plus 8 visible add up to 13.
		if (!loading && pageListener != null && totalItemCount > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount && pageListener.canLoadMore()) {
			loading = true;
			currentPage++;
			footerText.setVisibility(View.VISIBLE);
			pageListener.onPageLoad(pageSize, currentPage);
		}
	}

	public interface PageListener {
		void onPageLoad(int pageSize, int current);

		boolean canLoadMore();
	}
}
