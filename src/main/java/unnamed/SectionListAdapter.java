/*
 * Binds each BaseBean post into section_list_item_view, filling the text from the bean's fields
 * and loading its first file through Glide. The list can be replaced, appended to or cleared, and
 * each of these redraws everything. getItems returns the live list, so changes made through it
 * only show after refresh().
 */
package unnamed;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norronix.R;
import com.norronix.app.ApiConfig;
import com.norronix.bean.BaseBean;

import java.util.ArrayList;

/**
 * The posts of a section in its XRecyclerView: picture, title, type and time, the like, comment
 * and report counts, and the red-packet mark (claimed or not). A tap reports the row's layout
 * position, which counts the list's refresh header (the first post is at 1).
 */
public class SectionListAdapter extends RecyclerView.Adapter<SectionListAdapter.Holder> {

	private Activity activity;
	private ArrayList<BaseBean> items = new ArrayList<BaseBean>();
	private OnImageClickListener listener;

	public SectionListAdapter(Activity activity) {
		this.activity = activity;
	}

	public ArrayList<BaseBean> getItems() {
		return items;
	}

	public void setItems(ArrayList<BaseBean> datas) {
		// The caller's list itself is kept, not a copy, so later addItems and clearItems also
		// change that list.
		items = datas;
		notifyDataSetChanged();
	}

	public void addItems(ArrayList<BaseBean> datas) {
		items.addAll(datas);
		notifyDataSetChanged();
	}

	public void clearItems() {
		items.clear();
		notifyDataSetChanged();
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	public void setOnImageClickListener(OnImageClickListener listener) {
		this.listener = listener;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new Holder(LayoutInflater.from(activity).inflate(R.layout.section_list_item_view, parent, false));
	}

	@Override
	public void onBindViewHolder(final Holder holder, int position) {
		BaseBean item = items.get(position);
		holder.title.setText(item.getName());
		// e.g. classify2 "cars" and time "t" give "cars  t"; with no classify2 the text begins
		// with the two spaces.
		String info = item.getClassify2() == null ? "" : item.getClassify2();
		if (item.getCreateTime() != null) {
			info = info + "  " + item.getCreateTime();
		}
		holder.info.setText(info);
		// A null like count shows "0"; the comment and report counts are passed as they are.
		holder.counts.setText(activity.getString(R.string.section_item_counts,
				item.getLaudCount() == null ? "0" : item.getLaudCount(), item.getCommentCount(), item.getReport()));
		if (item.getAdList() != null) {
			holder.money.setVisibility(View.VISIBLE);
			// isRecord "0" shows the unclaimed text and any other value the claimed one; posts
			// without adList hide the mark.
			holder.money.setText("0".equals(item.getAdList().getIsRecord()) ? R.string.section_item_money : R.string.section_item_money_got);
		} else {
			holder.money.setVisibility(View.GONE);
		}
		if (item.getFileList() != null && item.getFileList().size() > 0) {
			// File URLs are relative and are joined to webBaseUrl.
			Glide.with(activity).load(ApiConfig.webBaseUrl() + item.getFileList().get(0).getUrl())
					.placeholder(R.drawable.default_img).into(holder.image);
		} else {
			// Clearing first stops a load still pending for the recycled view's previous post from
			// landing on this row.
			Glide.clear(holder.image);
			holder.image.setImageResource(R.drawable.default_img);
		}
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// The position is read when the tap happens, not when the row was bound, so it
					// follows moves made since then.
					listener.onImageClick(v, holder.getLayoutPosition());
				}
			}
		});
	}

	static class Holder extends RecyclerView.ViewHolder {
		final ImageView image;
		final TextView title, info, counts, money;

		Holder(View view) {
			super(view);
			image = (ImageView) view.findViewById(R.id.section_item_image);
			title = (TextView) view.findViewById(R.id.section_item_title);
			info = (TextView) view.findViewById(R.id.section_item_info);
			counts = (TextView) view.findViewById(R.id.section_item_counts);
			money = (TextView) view.findViewById(R.id.section_item_money);
		}
	}
}
