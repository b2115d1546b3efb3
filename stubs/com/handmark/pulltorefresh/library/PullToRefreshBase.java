/*
 * Stand-in for Chris Banes' Android-PullToRefresh library (com.handmark.pulltorefresh.library),
 * which no package registry serves. Its own small code, with only the members the app calls:
 * a vertical layout around one refreshable view, a pull from the start and/or the end (Mode)
 * past a threshold calls the OnRefreshListener (or OnRefreshListener2), a label shows the pull,
 * release and refreshing texts (getLoadingLayoutProxy()), and onRefreshComplete() ends it.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** Which pulls start a refresh. */
	public static enum Mode {
		PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean permitsPullFromStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean permitsPullFromEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	/** Called for a pull from either end. */
	public static interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	/** Called with the end that was pulled. */
	public static interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/** The texts of the loading labels. */
	public static interface ILoadingLayout {
		void setLastUpdatedLabel(CharSequence label);

		void setPullLabel(CharSequence pullLabel);

		void setRefreshingLabel(CharSequence refreshingLabel);

		void setReleaseLabel(CharSequence releaseLabel);
	}

	private static final int STATE_RESET = 0, STATE_PULLING = 1, STATE_RELEASE = 2, STATE_REFRESHING = 3;

	protected T mRefreshableView;
	/** Label shown while pulling from the start, and the one shown while pulling from the end. */
	protected TextView mHeaderLabel, mFooterLabel;
	private Mode mMode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> mOnRefreshListener;
	private OnRefreshListener2<T> mOnRefreshListener2;
	private CharSequence mPullLabel, mReleaseLabel, mRefreshingLabel, mLastUpdatedLabel;
	private int mState = STATE_RESET;
	private boolean mPullingFromStart;
	private float mDownY;
	private boolean mBeingDragged;
	private final int mTouchSlop;
	private final int mThreshold;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mThreshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
		mHeaderLabel = createLabel(context);
		mFooterLabel = createLabel(context);
		mRefreshableView = createRefreshableView(context, attrs);
		addRefreshableView(mRefreshableView, mHeaderLabel, mFooterLabel);
	}

	private TextView createLabel(Context context) {
		TextView label = new TextView(context);
		label.setGravity(Gravity.CENTER);
		label.setTextColor(Color.rgb(0x55, 0x55, 0x55));
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
		label.setPadding(pad, pad, pad, pad);
		label.setVisibility(View.GONE);
		return label;
	}

	/** Builds the view that scrolls and gets refreshed. */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** Whether the refreshable view is scrolled to its start, so a pull from the start may begin. */
	protected abstract boolean isReadyForPullStart();

	/** Whether the refreshable view is scrolled to its end, so a pull from the end may begin. */
	protected abstract boolean isReadyForPullEnd();

	/** Places the refreshable view between the two labels; a list puts them inside itself. */
	protected void addRefreshableView(T refreshableView, View header, View footer) {
		addView(header, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(refreshableView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addView(footer, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final void setMode(Mode mode) {
		if (mode != null) {
			mMode = mode;
		}
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
		mOnRefreshListener2 = null;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
		mOnRefreshListener = null;
	}

	public final ILoadingLayout getLoadingLayoutProxy() {
		return new ILoadingLayout() {
			@Override
			public void setLastUpdatedLabel(CharSequence label) {
				mLastUpdatedLabel = label;
				updateLabel();
			}

			@Override
			public void setPullLabel(CharSequence pullLabel) {
				mPullLabel = pullLabel;
				updateLabel();
			}

			@Override
			public void setRefreshingLabel(CharSequence refreshingLabel) {
				mRefreshingLabel = refreshingLabel;
				updateLabel();
			}

			@Override
			public void setReleaseLabel(CharSequence releaseLabel) {
				mReleaseLabel = releaseLabel;
				updateLabel();
			}
		};
	}

	/** Ends the refresh: the labels hide and a new pull may start. */
	public final void onRefreshComplete() {
		// Resets even when no refresh is running and hides the labels at once, while the library
		// acts only while refreshing and scrolls the header away smoothly.
		mState = STATE_RESET;
		mBeingDragged = false;
		mHeaderLabel.setVisibility(View.GONE);
		mFooterLabel.setVisibility(View.GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = event.getY();
			mBeingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mState == STATE_REFRESHING) {
				break;
			}
			float dy = event.getY() - mDownY;
			if (dy > mTouchSlop && mMode.permitsPullFromStart() && isReadyForPullStart()) {
				mPullingFromStart = true;
				mBeingDragged = true;
			} else if (dy < -mTouchSlop && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
				mPullingFromStart = false;
				mBeingDragged = true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mBeingDragged = false;
			break;
		}
		return mBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mBeingDragged) {
			return super.onTouchEvent(event);
		}
		float dy = event.getY() - mDownY;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			float distance = mPullingFromStart ? dy : -dy;
			mState = distance >= mThreshold ? STATE_RELEASE : STATE_PULLING;
			// Only the label's text changes while dragging; the library instead scrolls the header
			// into view as the finger moves and springs it back, but nothing here moves or
			// animates.
			updateLabel();
			return true;
		case MotionEvent.ACTION_UP:
			mBeingDragged = false;
			if (mState == STATE_RELEASE) {
				mState = STATE_REFRESHING;
				updateLabel();
				// The listener runs at once, inside the ACTION_UP, whereas the library calls it
				// only after the header has scrolled to its refreshing position.
				callRefreshListener();
			} else {
				onRefreshComplete();
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			onRefreshComplete();
			return true;
		}
		return true;
	}

	private void callRefreshListener() {
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(this);
		} else if (mOnRefreshListener2 != null) {
			if (mPullingFromStart) {
				mOnRefreshListener2.onPullDownToRefresh(this);
			} else {
				mOnRefreshListener2.onPullUpToRefresh(this);
			}
		}
	}

	private void updateLabel() {
		if (mState == STATE_RESET) {
			return;
		}
		TextView label = mPullingFromStart ? mHeaderLabel : mFooterLabel;
		CharSequence text;
		if (mState == STATE_REFRESHING) {
			text = mRefreshingLabel != null ? mRefreshingLabel : (mPullingFromStart ? "正在刷新..." : "正在加载...");
		} else if (mState == STATE_RELEASE) {
			text = mReleaseLabel != null ? mReleaseLabel : (mPullingFromStart ? "松开刷新" : "松开加载");
		} else {
			text = mPullLabel != null ? mPullLabel : (mPullingFromStart ? "下拉刷新" : "上拉加载更多");
		}
		if (mLastUpdatedLabel != null && mLastUpdatedLabel.length() > 0) {
			text = text + "\n" + mLastUpdatedLabel;
		}
		label.setText(text);
		label.setVisibility(View.VISIBLE);
	}
}
