/*
 * The list of addresses is exposed and changed directly by the add, insert and remove methods,
 * none of which notify; the caller calls refresh afterwards. Each item is a fixed-size square
 * ImageView built in code.
 */
package unnamed;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.norronix.R;

import java.util.ArrayList;

/**
 * Images in a RecyclerView (the strip of a post, the picked images of a form): each item is an
 * address (a server URL or a picked picture's URI); the item "stance" is the add tile.
 * A tap reports the item's position to the OnImageClickListener.
 */
public class ImageListAdapter extends RecyclerView.Adapter<ImageListAdapter.Holder> {

	private Activity activity;
	private ArrayList<String> items = new ArrayList<String>();
	private OnImageClickListener listener;

	public ImageListAdapter(Activity activity) {
		this.activity = activity;
	}

	public void addImage(String url) {
		items.add(url);
	}

	/**
	 * position may range from 0 to the current size, as for ArrayList.add.
	 */
	public void insertItem(String url, int position) {
		items.add(position, url);
	}

	public void removeItem(int position) {
		items.remove(position);
	}

	public ArrayList<String> getItems() {
		return items;
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	public void setOnItemClickListener(OnImageClickListener listener) {
		this.listener = listener;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		// 72 dp in pixels: at density 2.0 the tile is 144 by 144.
		int size = (int) (72 * activity.getResources().getDisplayMetrics().density);
		ImageView image = new ImageView(activity);
		RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
		// These margins are raw pixels, not scaled by density.
		params.setMargins(4, 4, 4, 4);
		image.setLayoutParams(params);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		return new Holder(image);
	}

	@Override
	public void onBindViewHolder(final Holder holder, int position) {
		String url = items.get(position);
		// The marker item gets the add picture instead of a load.
		if (url.equals("stance")) {
			// Cancels any load still pending for this recycled view, so it cannot overwrite the
			// add picture.
			Glide.clear(holder.image);
			holder.image.setImageResource(R.drawable.default_add_img);
		} else {
			Glide.with(activity).load(url).placeholder(R.drawable.default_img).into(holder.image);
		}
		holder.image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// Read at tap time, so the position follows inserts and removals done after
					// binding.
					listener.onImageClick(v, holder.getAdapterPosition());
				}
			}
		});
	}

	static class Holder extends RecyclerView.ViewHolder {
		final ImageView image;

		Holder(ImageView image) {
			super(image);
			this.image = image;
		}
	}
}
