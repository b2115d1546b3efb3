/*
 * Shows a list of City objects, one row per city with its name.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norronix.R;
import com.norronix.bean.City;

import java.util.ArrayList;

public class CityAdapter extends BaseAdapter {
	private Activity activity;
	private ArrayList<City> cities = new ArrayList<City>();

	/**
	 * The adapter keeps the caller's list itself, so outside changes to it appear on the next
	 * redraw.
	 */
	public CityAdapter(Activity activity, ArrayList<City> cities) {
		this.activity = activity;
		this.cities = cities;
	}

	@Override
	public int getCount() {
		return cities.size();
	}

	@Override
	public Object getItem(int position) {
		return cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View root;
		// Every call inflates a new row and ignores convertView, so no row views are reused.
		root = LayoutInflater.from(activity).inflate(
				R.layout.province_item_view, null);
		TextView name = (TextView) ViewFinder.find(root, R.id.province_name);
		name.setText(cities.get(position).getName());
		return root;
	}

	public ArrayList<City> getCities() {
		return cities;
	}

	/**
	 * Only swaps the list reference; callers must call notifyDataSetChanged to redraw.
	 */
	public void setCities(ArrayList<City> cities) {
		this.cities = cities;
	}
}
