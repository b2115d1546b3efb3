/*
 * Reuses GroupListAdapter's data, paging row and clicks, changing only the group row layout.
 */
package unnamed;

import android.content.Context;

import com.norronix.R;

/**
 * GroupListAdapter's groups as large pictures in a two-column grid; the page row takes the whole
 * width (isFullSpan).
 */
public class GroupGridAdapter extends GroupListAdapter {

	public GroupGridAdapter(Context context) {
		super(context);
	}

	/**
	 * True only for the last position, the pager row.
	 */
	public boolean isFullSpan(int position) {
		return getItemViewType(position) == TYPE_PAGER;
	}

	@Override
	protected int itemLayout() {
		return R.layout.group_grid_item_view;
	}
}
