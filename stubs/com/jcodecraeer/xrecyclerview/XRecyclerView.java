/*
 * Stand-in for jcodecraeer's XRecyclerView (com.jcodecraeer.xrecyclerview), which no package
 * registry serves. Its own small code, with only the members the app calls: a RecyclerView whose
 * adapter is wrapped with a refresh header (row 0) and a load-more footer (last row), so the rows
 * of the app's adapter sit at layout positions 1..n. Pulling down at the top past a threshold
 * calls LoadingListener.onRefresh(); coming to rest with the last row shown calls onLoadMore().
 * refreshComplete() and loadMoreComplete() end them.
 */
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class XRecyclerView extends RecyclerView {

	/** Called for a pull-down refresh and for loading the next page. */
	public interface LoadingListener {
		void onRefresh();

		void onLoadMore();
	}

	private static final int TYPE_HEADER = -10001, TYPE_FOOTER = -10002;

	private LoadingListener loadingListener;
	private WrapAdapter wrapAdapter;
	private final LinearLayout header, footer;
	private final ImageView arrow;
	private final TextView headerLabel;
	private boolean refreshing, loadingMore;
	private float downY = -1;
	private final int threshold;

	public XRecyclerView(Context context) {
		this(context, null);
	}

	public XRecyclerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
		header = new LinearLayout(context);
		header.setGravity(Gravity.CENTER);
		arrow = new ImageView(context);
		headerLabel = new TextView(context);
		header.addView(arrow);
		header.addView(headerLabel);
		footer = new LinearLayout(context);
		footer.setGravity(Gravity.CENTER);
		TextView footerLabel = new TextView(context);
		footerLabel.setText("正在加载...");
		footer.addView(footerLabel);
		showHeader(false);
		showFooter(false);
		setLayoutManager(new LinearLayoutManager(context));
	}

	/** The progress animations are not drawn by this stand-in; the styles are kept. */
	public void setRefreshProgressStyle(int style) {
	}

	/**
	 * Drops its argument as setRefreshProgressStyle does, so no style is kept; in the library the
	 * style picks the footer's loading animation.
	 */
	public void setLoadingMoreProgressStyle(int style) {
	}

	/** The arrow shown in the refresh header. */
	public void setArrowImageView(int resId) {
		arrow.setImageResource(resId);
	}

	public void setLoadingListener(LoadingListener listener) {
		loadingListener = listener;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		wrapAdapter = new WrapAdapter(adapter);
		super.setAdapter(wrapAdapter);
	}

	public void refreshComplete() {
		refreshing = false;
		showHeader(false);
	}

	public void loadMoreComplete() {
		loadingMore = false;
		showFooter(false);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (downY >= 0 && !refreshing && atTop() && event.getY() - downY > 0) {
				// The header shows at full height as soon as the finger moves down at the top,
				// while in the library it grows with the pull and its arrow turns past the
				// threshold.
				showHeader(true);
				headerLabel.setText(event.getY() - downY > threshold ? "释放立即刷新" : "下拉刷新");
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			float pulled = downY < 0 ? 0 : event.getY() - downY;
			downY = -1;
			if (!refreshing && atTop() && pulled > threshold && event.getActionMasked() == MotionEvent.ACTION_UP
					&& loadingListener != null) {
				refreshing = true;
				showHeader(true);
				headerLabel.setText("正在刷新...");
				loadingListener.onRefresh();
			} else if (!refreshing) {
				showHeader(false);
			}
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(event);
	}

	@Override
	public void onScrollStateChanged(int state) {
		super.onScrollStateChanged(state);
		if (state != SCROLL_STATE_IDLE || loadingListener == null || loadingMore || refreshing
				|| wrapAdapter == null || !(getLayoutManager() instanceof LinearLayoutManager)) {
			return;
		}
		int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
		// only when the app's adapter has rows and the last of them (or the footer) is shown
		if (wrapAdapter.inner.getItemCount() > 0 && last >= wrapAdapter.getItemCount() - 2) {
			loadingMore = true;
			showFooter(true);
			loadingListener.onLoadMore();
		}
	}

	/** The list shows its start: the (flat) header row, or the first row from its top. */
	private boolean atTop() {
		if (getChildCount() == 0) {
			return true;
		}
		View first = getChildAt(0);
		int position = getChildAdapterPosition(first);
		return position == 0 || (position == 1 && first.getTop() >= getPaddingTop());
	}

	private void showHeader(boolean shown) {
		show(header, shown);
	}

	private void showFooter(boolean shown) {
		show(footer, shown);
	}

	/** Sets the height on the row's own layout params (they hold its ViewHolder once it is in the list). */
	private static void show(View row, boolean shown) {
		int height = shown ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
		if (row.getLayoutParams() == null) {
			row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
		} else {
			row.getLayoutParams().height = height;
			row.requestLayout();
		}
		row.setVisibility(shown ? View.VISIBLE : View.GONE);
	}

	/** The app's adapter between the header row and the footer row. */
	private class WrapAdapter extends Adapter<ViewHolder> {
		final Adapter inner;

		WrapAdapter(Adapter adapter) {
			inner = adapter;
			inner.registerAdapterDataObserver(new AdapterDataObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onItemRangeChanged(int start, int count) {
					notifyItemRangeChanged(start + 1, count);
				}

				@Override
				public void onItemRangeInserted(int start, int count) {
					notifyItemRangeInserted(start + 1, count);
				}

				@Override
				public void onItemRangeRemoved(int start, int count) {
					notifyItemRangeRemoved(start + 1, count);
				}

				@Override
				public void onItemRangeMoved(int from, int to, int count) {
					notifyDataSetChanged();
				}
			});
		}

		@Override
		public int getItemCount() {
			return inner.getItemCount() + 2;
		}

		@Override
		public int getItemViewType(int position) {
			if (position == 0) {
				return TYPE_HEADER;
			}
			if (position == getItemCount() - 1) {
				return TYPE_FOOTER;
			}
			return inner.getItemViewType(position - 1);
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
				View view = viewType == TYPE_HEADER ? header : footer;
				if (view.getParent() != null) {
					((ViewGroup) view.getParent()).removeView(view);
				}
				ViewHolder holder = new ViewHolder(view) {
				};
				holder.setIsRecyclable(false);
				return holder;
			}
			return inner.onCreateViewHolder(parent, viewType);
		}

		@Override
		@SuppressWarnings("unchecked")
		public void onBindViewHolder(ViewHolder holder, int position) {
			int type = getItemViewType(position);
			if (type != TYPE_HEADER && type != TYPE_FOOTER) {
				inner.onBindViewHolder(holder, position - 1);
			}
		}
	}
}
