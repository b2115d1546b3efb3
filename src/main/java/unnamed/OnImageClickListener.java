/*
 * The adapters here call it only when a listener is set, passing getAdapterPosition() read at tap
 * time.
 */
package unnamed;

import android.view.View;

/**
 * Item taps of the newer list adapters (images, posts, groups): the tapped view and its position
 * as the adapter reports it (behind an XRecyclerView the rows start at 1, after its header).
 */
public interface OnImageClickListener {
	void onImageClick(View view, int position);
}
