/*
 * A pull-to-refresh and load-more list built on ListView. Touch moves grow or shrink a header
 * whose height is the only record of how far the user has pulled. Letting go decides between
 * refreshing and collapsing. The refreshing and loadingMore flags block new requests until
 * stopRefresh or stopLoadMore clears them, and setHeaderHeight and showFooter redraw the header
 * and footer from those flags. The list registers itself as its own scroll listener so that
 * stopping on the last row can start load more.
 */
package com.norronix.pullrefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norronix.R;

/**
 * 下拉刷新、上拉加载更多的 ListView. The list has one header row (so adapter positions are the list
 * positions minus one) and a footer row. Pulling the list down at its top opens the header; let go
 * past READY_HEIGHT it refreshes (IXListViewListener.onRefresh) until stopRefresh(). With loading
 * more enabled, tapping the footer or stopping the scroll at the last row asks onLoadMore() until
 * stopLoadMore().
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
	/** dp the header must be pulled open to refresh, and its height while refreshing */
	private static final int READY_HEIGHT = 60;
	/** the finger moves this much farther than the header opens */
	private static final float PULL_RATIO = 1.8f;

	private View headerContent;
	private TextView headerHint, headerTime;
	private ProgressBar headerProgress;
	private View footerContent;
	private TextView footerHint;
	private ProgressBar footerProgress;

	private IXListViewListener listener;
	private boolean pullRefreshEnable = true;
	private boolean pullLoadEnable = false;
	private boolean refreshing = false;
	private boolean loadingMore = false;
	/**
	 * READY_HEIGHT converted to pixels in init. For example, a density of 2 gives 120 px.
	 */
	private int readyHeight;
	/**
	 * -1 means no drag is being tracked. It is reset whenever a gesture ends.
	 */
	private float lastY = -1;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		readyHeight = (int) (READY_HEIGHT * context.getResources().getDisplayMetrics().density);
		LayoutInflater inflater = LayoutInflater.from(context);

		View header = inflater.inflate(R.layout.xlistview_header, this, false);
		headerContent = header.findViewById(R.id.xlistview_header_content);
		headerHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		headerTime = (TextView) header.findViewById(R.id.xlistview_header_time);
		headerProgress = (ProgressBar) header.findViewById(R.id.xlistview_header_progressbar);
		// Adds the header as a non-selectable row at position 0, which is why adapter positions
		// are the list positions minus one.
		addHeaderView(header, null, false);
		// Starts collapsed and invisible until the user pulls.
		setHeaderHeight(0);

		View footer = inflater.inflate(R.layout.xlistview_footer, this, false);
		footerContent = footer.findViewById(R.id.xlistview_footer_content);
		footerHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		footerProgress = (ProgressBar) footer.findViewById(R.id.xlistview_footer_progressbar);
		footerContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer, null, false);
		// Hides the footer at first, because pullLoadEnable starts false.
		showFooter();

		// The list listens to its own scrolling. setOnScrollListener is not overridden, so a
		// caller's setOnScrollListener replaces this listener and stops scroll-triggered load
		// more.
		super.setOnScrollListener(this);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
		// Turning refresh off ends a running refresh without telling the listener.
		if (!enable) {
			refreshing = false;
			setHeaderHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		if (!enable) {
			loadingMore = false;
		}
		showFooter();
	}

	public void stopRefresh() {
		if (refreshing) {
			refreshing = false;
			setHeaderHeight(0);
		}
	}

	public void stopLoadMore() {
		if (loadingMore) {
			loadingMore = false;
			showFooter();
		}
	}

	public void setRefreshTime(String time) {
		headerTime.setText(getContext().getString(R.string.xlistview_header_last_time) + time);
		headerTime.setVisibility(View.VISIBLE);
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams params = headerContent.getLayoutParams();
		// Clamps negative heights to zero, for example when the user drags back up past the
		// starting point.
		params.height = Math.max(0, height);
		headerContent.setLayoutParams(params);
		headerContent.setVisibility(height > 0 ? View.VISIBLE : View.INVISIBLE);
		if (refreshing) {
			headerHint.setText(R.string.xlistview_header_refreshing);
			headerProgress.setVisibility(View.VISIBLE);
		} else {
			// Shows the "release" hint once the header has been pulled to readyHeight, so the hint
			// matches what letting go will do.
			headerHint.setText(height >= readyHeight ? R.string.xlistview_header_ready : R.string.xlistview_header_hint);
			headerProgress.setVisibility(View.GONE);
		}
	}

	private int headerHeight() {
		return headerContent.getLayoutParams().height;
	}

	private void showFooter() {
		footerContent.setVisibility(pullLoadEnable ? View.VISIBLE : View.GONE);
		footerHint.setText(loadingMore ? R.string.xlistview_footer_loading : R.string.xlistview_footer_hint);
		footerProgress.setVisibility(loadingMore ? View.VISIBLE : View.GONE);
	}

	private void startRefresh() {
		refreshing = true;
		setHeaderHeight(readyHeight);
		if (listener != null) {
			listener.onRefresh();
		}
	}

	private void startLoadMore() {
		// Blocks a second request while one is running, and never overlaps a refresh.
		if (!pullLoadEnable || loadingMore || refreshing) {
			return;
		}
		loadingMore = true;
		showFooter();
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Uses raw screen Y, so the header's own growth does not change the delta.
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Starts tracking here if the DOWN event was not seen.
			if (lastY < 0) {
				lastY = ev.getRawY();
			}
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// Drags only at the top of the list, either opening the header (deltaY > 0) or moving
			// one that is already open.
			if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0 && (headerHeight() > 0 || deltaY > 0)) {
				// The header grows at 1/1.8 of the finger's movement. For example, a 90 px drag
				// adds 50 px.
				setHeaderHeight((int) (headerHeight() + deltaY / PULL_RATIO));
				// Keeps the header row pinned at the top while it grows.
				setSelection(0);
				// Consumes the move so that the list itself does not scroll.
				return true;
			}
			break;
		default:
			// UP, CANCEL and any other action end the gesture. An open header either starts
			// refreshing or collapses.
			lastY = -1;
			if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0 && headerHeight() > 0) {
				if (headerHeight() >= readyHeight) {
					startRefresh();
				} else {
					setHeaderHeight(0);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the header and the footer. With 10 items the count is 12, so this
		// fires when position 11, the footer, is visible.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() >= getCount() - 1) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	/** Receives the refresh and load-more requests. */
	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}
}
