/*
 * Serves a fixed list of six amounts to a grid, inflating recharge_amount_item only when no view
 * is recycled and labelling each cell with the amount and "元".
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norronix.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The preset recharge amounts (yuan, Integers) of RechargeActivity's grid.
 */
public class RechargeAmountAdapter extends BaseAdapter {

	private static final Integer[] AMOUNTS = { 10, 20, 50, 100, 200, 500 };

	private Activity activity;
	/**
	 * A mutable copy of AMOUNTS; getAmounts returns this list itself, so changes made through it
	 * alter this adapter but never the constant.
	 */
	private List<Integer> amounts = new ArrayList<Integer>(Arrays.asList(AMOUNTS));

	public RechargeAmountAdapter(Activity activity) {
		this.activity = activity;
	}

	public List<Integer> getAmounts() {
		return amounts;
	}

	@Override
	public int getCount() {
		return amounts.size();
	}

	@Override
	public Object getItem(int position) {
		return amounts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.recharge_amount_item, parent, false);
		}
		((TextView) convertView).setText(amounts.get(position) + "元");
		return convertView;
	}
}
