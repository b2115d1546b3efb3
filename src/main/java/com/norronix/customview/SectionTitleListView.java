/*
 * Draws a pinned title over an expandable list. The title view is not a child: onMeasure and
 * onLayout size it beside the list, each scroll runs configureHeaderView, which asks the adapter's
 * HeaderAdapter side for a state and places the title, and dispatchDraw paints it after the rows.
 * onTouchEvent takes taps on it so they fold the group instead of reaching the rows beneath. Both
 * setHeaderView and an adapter implementing HeaderAdapter are needed; without either nothing is
 * pinned.
 */
package com.norronix.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * An expandable list whose current group title stays pinned at the top while its children
 * scroll by. The next group's title pushes the pinned one up and out. A tap on the pinned title
 * folds or unfolds that group. The adapter tells the state of the pinned title through
 * {@link HeaderAdapter}.
 */
public class SectionTitleListView extends ExpandableListView implements AbsListView.OnScrollListener {

	/**
	 * Implemented by the adapter of this list.
	 */
	public interface HeaderAdapter {
		/** No pinned title (the group's own row is at the top). */
		int PINNED_HEADER_GONE = 0;
		/** The pinned title is shown in full. */
		int PINNED_HEADER_VISIBLE = 1;
		/** The pinned title is being pushed up by the next group. */
		int PINNED_HEADER_PUSHED_UP = 2;

		/** State of the pinned title for the first visible row (childPosition -1 is the group row). */
		int getHeaderState(int groupPosition, int childPosition);

		/** Fills the pinned title for the given group; alpha runs from 0 to 255. */
		void configureHeader(View header, int groupPosition, int childPosition, int alpha);

		/**
		 * Records whether a group was opened (1) or closed (0) by a tap on the pinned title.
		 */
		void setGroupClickStatus(int groupPosition, int status);

		/**
		 * This list never calls it; only setGroupClickStatus is used here.
		 */
		int getGroupClickStatus(int groupPosition);
	}

	private static final int MAX_ALPHA = 255;

	/**
	 * Set by setHeaderView; null turns off the title's measuring, drawing and touch handling.
	 */
	private View headerView;
	/**
	 * True only while the last configureHeaderView chose to show the title; drawing and touch
	 * handling both depend on it.
	 */
	private boolean headerVisible;
	private int headerWidth;
	private int headerHeight;
	private HeaderAdapter headerAdapter;
	/**
	 * Marks a gesture that began on the title, so its later events stay with the title until UP or
	 * CANCEL.
	 */
	private boolean headerTouched;

	public SectionTitleListView(Context context) {
		super(context);
		// The list acts as its own scroll listener; a caller's setOnScrollListener replaces it and
		// the title stops following the scroll.
		setOnScrollListener(this);
	}

	public SectionTitleListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	public SectionTitleListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOnScrollListener(this);
	}

	public void setHeaderView(View view) {
		headerView = view;
		if (headerView != null) {
			// measureChild reads the view's layout params, so a view without any gets full width
			// and wrap-content height here.
			if (headerView.getLayoutParams() == null) {
				headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			// Turns off the edge fade, which is painted after dispatchDraw and would dim the
			// pinned title too.
			setFadingEdgeLength(0);
		}
		requestLayout();
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
		// An adapter that does not implement HeaderAdapter leaves this null, and
		// configureHeaderView then hides the title.
		headerAdapter = adapter instanceof HeaderAdapter ? (HeaderAdapter) adapter : null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (headerView != null) {
			// Measured with the list's own specs so the title has a size before the first layout;
			// layoutHeader measures it again at the exact list width.
			measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
			headerWidth = headerView.getMeasuredWidth();
			headerHeight = headerView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (headerView != null) {
			headerView.layout(0, 0, headerWidth, headerHeight);
			// Re-checks the state after every layout, so the title matches the rows even when no
			// scroll event came.
			configureHeaderView(getFirstVisiblePosition());
		}
	}

	private void configureHeaderView(int firstVisiblePosition) {
		if (headerView == null || headerAdapter == null || getExpandableListAdapter() == null
				|| getExpandableListAdapter().getGroupCount() == 0) {
			headerVisible = false;
			return;
		}
		// Turns the flat index into group and child; child is -1 when the group row itself is
		// first.
		long packed = getExpandableListPosition(firstVisiblePosition);
		int group = ExpandableListView.getPackedPositionGroup(packed);
		int child = ExpandableListView.getPackedPositionChild(packed);
		int state = headerAdapter.getHeaderState(group, child);
		switch (state) {
		case HeaderAdapter.PINNED_HEADER_GONE:
			headerVisible = false;
			break;
		case HeaderAdapter.PINNED_HEADER_VISIBLE:
			headerAdapter.configureHeader(headerView, group, child, MAX_ALPHA);
			layoutHeader(0);
			headerVisible = true;
			break;
		case HeaderAdapter.PINNED_HEADER_PUSHED_UP:
			View first = getChildAt(0);
			int y = 0;
			int alpha = MAX_ALPHA;
			// When the first row's bottom rises above the title height, the title slides up by the
			// difference and fades in step: e.g. headerHeight 60 and bottom 45 give y = -15 and
			// alpha = 255 * 45 / 60 = 191.
			if (first != null && first.getBottom() < headerHeight && headerHeight > 0) {
				y = first.getBottom() - headerHeight;
				alpha = MAX_ALPHA * (headerHeight + y) / headerHeight;
			}
			headerAdapter.configureHeader(headerView, group, child, alpha);
			layoutHeader(y);
			headerVisible = true;
			break;
		// Any other state leaves headerVisible as it was.
		default:
			break;
		}
	}

	/**
	 * The header is no child of the list, so a new title does not lay it out again by itself:
	 * measure it at the list's width and place it at y.
	 */
	private void layoutHeader(int y) {
		// Until the list has a width, the title keeps the size from onMeasure.
		if (getWidth() > 0) {
			headerView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			headerWidth = headerView.getMeasuredWidth();
			headerHeight = headerView.getMeasuredHeight();
		}
		headerView.layout(0, y, headerWidth, headerHeight + y);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (headerVisible) {
			// Drawn last so it covers the rows beneath it.
			drawChild(canvas, headerView, getDrawingTime());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (headerVisible && headerView != null) {
			// The title's top and bottom follow the pushed-up y, so a half-hidden title only
			// catches taps on its visible part.
			boolean inHeader = ev.getY() >= headerView.getTop() && ev.getY() <= headerView.getBottom()
					&& ev.getX() <= headerWidth;
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (inHeader) {
					headerTouched = true;
					// Claiming DOWN keeps the rest of this gesture away from the list's own
					// handling.
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
				if (headerTouched) {
					headerTouched = false;
					// The group folds only if the finger lifts inside the title; an UP elsewhere
					// is still swallowed, so no row gets a click.
					if (inHeader) {
						toggleHeaderGroup();
					}
					return true;
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				headerTouched = false;
				break;
			default:
				// Moves of a gesture that began on the title are swallowed, so the list does not
				// scroll under it.
				if (headerTouched) {
					return true;
				}
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	private void toggleHeaderGroup() {
		// Acts on the group of the first visible row, the one the title shows.
		long packed = getExpandableListPosition(getFirstVisiblePosition());
		int group = ExpandableListView.getPackedPositionGroup(packed);
		if (group < 0) {
			return;
		}
		if (isGroupExpanded(group)) {
			collapseGroup(group);
			headerAdapter.setGroupClickStatus(group, 0);
			// After folding, the group row is brought to the top, since the children that held the
			// position are gone.
			setSelectedGroup(group);
		} else {
			expandGroup(group);
			headerAdapter.setGroupClickStatus(group, 1);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// invalidate is needed because the title is drawn in dispatchDraw, and moving it alone
		// would not repaint it.
		configureHeaderView(firstVisibleItem);
		invalidate();
	}
}
