/*
 * Finds child views of a row by id and caches them in a SparseArray stored as a tag on the row
 * itself, so the cache lives and is recycled along with the row.
 */
package unnamed;

import android.util.SparseArray;
import android.view.View;

import com.norronix.R;

/**
 * View-holder lookup for adapter rows: the children found in a row are kept in a tag of the row,
 * so a reused row does not search its tree again.
 */
public class ViewFinder {

	@SuppressWarnings("unchecked")
	public static View find(View root, int id) {
		// The tag key R.id.view_finder_holder must not be used for other tags on the same row, or
		// this cast fails.
		SparseArray<View> holder = (SparseArray<View>) root.getTag(R.id.view_finder_holder);
		if (holder == null) {
			holder = new SparseArray<View>();
			root.setTag(R.id.view_finder_holder, holder);
		}
		View child = holder.get(id);
		if (child == null) {
			child = root.findViewById(id);
			// A missing id is stored as null, which reads back as absent, so it is searched for
			// again on every call.
			holder.put(id, child);
		}
		return child;
	}

	/**
	 * Same as find(); both names work.
	 */
	public static View findView(View root, int id) {
		return find(root, id);
	}
}
