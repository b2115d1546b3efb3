/*
 * Holds a list of WeChatGroup, replaced wholesale by setDatas, and a page number set from outside;
 * getItemCount adds one footer row after the groups. onBindViewHolder fills a group row from the
 * group's first file URL under ApiConfig.webBaseUrl(), or fills the footer with the page number
 * and two buttons that post MessageEvents. The adapter itself never changes the page or the data.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norronix.R;
import com.norronix.app.ApiConfig;
import com.norronix.bean.WeChatGroup;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * One page of WeChat groups as a list (picture, name, description), with a last row that asks
 * for the previous or next page (EventBus MessageEvent "preview" / "next"). A tap on a group
 * reports its position.
 */
public class GroupListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * The pager row is always the last position, at index datas.size().
	 */
	static final int TYPE_GROUP = 0, TYPE_PAGER = 1;

	protected Context context;
	private ArrayList<WeChatGroup> datas = new ArrayList<WeChatGroup>();
	private int page = 1;
	private OnImageClickListener listener;

	public GroupListAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Returns the live list, so outside changes show after a notify call.
	 */
	public ArrayList<WeChatGroup> getDatas() {
		return datas;
	}

	public void setDatas(ArrayList<WeChatGroup> datas) {
		this.datas = datas;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setOnImageClickListener(OnImageClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Subclasses override this to swap the group row layout; the footer layout is fixed.
	 */
	protected int itemLayout() {
		return R.layout.group_list_item_view;
	}

	@Override
	public int getItemCount() {
		// One extra row for the pager, so an empty list still gives a count of 1 with only the
		// footer.
		return datas.size() + 1;
	}

	@Override
	public int getItemViewType(int position) {
		// With 10 groups, positions 0 to 9 are groups and position 10 is the pager.
		return position == datas.size() ? TYPE_PAGER : TYPE_GROUP;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		int layout = viewType == TYPE_PAGER ? R.layout.group_page_footer_view : itemLayout();
		// An empty anonymous subclass, because RecyclerView.ViewHolder is abstract; views are
		// looked up again on each bind.
		return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false)) {
		};
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
		View view = holder.itemView;
		if (getItemViewType(position) == TYPE_PAGER) {
			((TextView) view.findViewById(R.id.group_page_number)).setText(context.getString(R.string.group_page_number, page));
			view.findViewById(R.id.group_page_preview).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					EventBus.getDefault().post(new MessageEvent("preview"));
				}
			});
			view.findViewById(R.id.group_page_next).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					EventBus.getDefault().post(new MessageEvent("next"));
				}
			});
			return;
		}
		WeChatGroup group = datas.get(position);
		((TextView) view.findViewById(R.id.group_item_name)).setText(group.getGroupName());
		((TextView) view.findViewById(R.id.group_item_desc)).setText(group.getGroupDesc());
		ImageView image = (ImageView) view.findViewById(R.id.group_item_image);
		if (group.getFileList() != null && group.getFileList().size() > 0) {
			Glide.with(context).load(ApiConfig.webBaseUrl() + group.getFileList().get(0).getUrl())
					.placeholder(R.drawable.default_img).into(image);
		} else {
			// Clearing cancels a load still pending for the reused view, so an earlier row's
			// picture cannot land here after the default is set.
			Glide.clear(image);
			image.setImageResource(R.drawable.default_img);
		}
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// The position is read at tap time rather than at bind time, so it follows
					// later moves.
					listener.onImageClick(v, holder.getAdapterPosition());
				}
			}
		});
	}
}
