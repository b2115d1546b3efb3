/*
 * Turns a list of option maps into plain, centred TextViews built in code, one per tier, with the
 * colours swapped for the selected entry. The caller sets the data and selectedPosition and must
 * call notifyDataSetChanged itself, since neither setter does.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norronix.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The tiers of a payment grid: each item's "info" and "money" (yuan); the item at
 * selectedPosition (-1: none) is highlighted.
 */
public class PayOptionAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
	/**
	 * Public and written by the caller; -1 matches no position, so nothing is highlighted until a
	 * tier is chosen.
	 */
	public int selectedPosition = -1;

	public PayOptionAdapter(Context context) {
		this.context = context;
	}

	public void setData(ArrayList<HashMap<String, Object>> data) {
		// The caller's list is kept as it is, not copied.
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused only if it is a TextView; padding, gravity and both colours
		// are set again on every bind, so a reused view never keeps another row's highlight.
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		view.setPadding(8, 12, 8, 12);
		view.setGravity(android.view.Gravity.CENTER);
		// The "money" value must be stored as an Integer; a value of any other type makes this
		// cast throw ClassCastException.
		view.setText(context.getString(R.string.authen_pay_option, data.get(position).get("info"),
				(Integer) data.get(position).get("money")));
		boolean selected = position == selectedPosition;
		view.setBackgroundColor(context.getResources().getColor(selected ? R.color.section_button : R.color.section_white));
		view.setTextColor(context.getResources().getColor(selected ? R.color.section_button_text : R.color.section_text));
		return view;
	}
}
