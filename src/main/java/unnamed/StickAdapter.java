/*
 * A RecyclerView adapter that lists WeChatGroup rows with their name, description and pin status.
 * Two click paths leave each row. A row tap goes to the registered OnImageClickListener with a
 * position. The pin button posts a PayEvent on the default EventBus for whoever subscribes to
 * start payment.
 */
package unnamed;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norronix.R;
import com.norronix.bean.WeChatGroup;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Rows of the pin screen: each of the user's groups with its pin state and a "置顶" button, which
 * asks for the payment (a PayEvent with the group). A row tap goes to the listener with the
 * row's layout position (from 1 behind the XRecyclerView's header).
 */
public class StickAdapter extends RecyclerView.Adapter<StickAdapter.Holder> {

	private Activity activity;
	/**
	 * The list starts empty, so getItemCount() is 0 until setDatas() supplies one.
	 */
	private ArrayList<WeChatGroup> datas = new ArrayList<WeChatGroup>();
	private OnImageClickListener listener;

	public StickAdapter(Activity activity) {
		this.activity = activity;
	}

	public ArrayList<WeChatGroup> getDatas() {
		return datas;
	}

	public void setDatas(ArrayList<WeChatGroup> datas) {
		// The list is kept by reference and no notify call is made here, so callers must notify
		// the adapter themselves after setting or changing it.
		this.datas = datas;
	}

	public void setOnItemClickListener(OnImageClickListener listener) {
		this.listener = listener;
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new Holder(LayoutInflater.from(activity).inflate(R.layout.stick_item_layout, parent, false));
	}

	@Override
	public void onBindViewHolder(final Holder holder, int position) {
		// Position indexes datas directly, so the header offset described above does not apply to
		// binding.
		final WeChatGroup group = datas.get(position);
		holder.name.setText(group.getGroupName());
		holder.desc.setText(group.getGroupDesc());
		String top = group.getTopStatus();
		// A topStatus of null, "" or "0" shows "未置顶". Any other value is appended, so "3" shows
		// "置顶 3".
		holder.status.setText(top == null || top.equals("") || top.equals("0") ? "未置顶" : "置顶 " + top);
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// The position is read when the tap happens, not when the row is bound, so it
					// stays current after rows move.
					listener.onImageClick(v, holder.getLayoutPosition());
				}
			}
		});
		holder.pin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The posted group is the one captured at bind time. A rebind replaces this
				// listener, so a reused row never posts a stale group.
				EventBus.getDefault().post(new PayEvent("pay", group));
			}
		});
	}

	@Override
	public int getItemCount() {
		return datas.size();
	}

	static class Holder extends RecyclerView.ViewHolder {
		TextView name;
		TextView desc;
		TextView status;
		TextView pin;

		Holder(View view) {
			super(view);
			name = (TextView) view.findViewById(R.id.stick_item_name);
			desc = (TextView) view.findViewById(R.id.stick_item_desc);
			status = (TextView) view.findViewById(R.id.stick_item_status);
			pin = (TextView) view.findViewById(R.id.stick_item_pin);
		}
	}
}
