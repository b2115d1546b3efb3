/*
 * Shows a list of category names in a ListView and highlights the row whose position equals
 * selectedIndex. The caller changes selectedIndex or the category list from outside, then
 * refreshes the list itself, because neither change calls notifyDataSetChanged.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norronix.R;

import java.util.ArrayList;

/**
 * 二级分类类型Adapter
 * Adapter 主要用于显示二级分类类型
 *
 */
public class CategoryAdapter extends BaseAdapter {
	/**
	 * Starts at 0, so the first row is highlighted until the caller sets another index; a value
	 * outside 0..getCount()-1 highlights no row.
	 */
	public int selectedIndex;
	private Activity activity;
	private ArrayList<String> categories = new ArrayList<String>();
	private ListView listView;//分类列表

	public CategoryAdapter(Activity activity,ListView listView) {
		this.activity = activity;
		this.listView = listView;
	}

	public int getCount() {
		return categories.size();
	}

	public Object getItem(int position) {
		return categories.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused, so no state from a
		// previous row carries over.
		View view = LayoutInflater.from(activity).inflate(R.layout.item_group_left_item_view,null);
		TextView tv_classify = (TextView) view.findViewById(R.id.classify);
		RelativeLayout rel = (RelativeLayout) view.findViewById(R.id.item_group_layout);
		TextView  tv_color= (TextView) view.findViewById(R.id.classify_item_color);
		tv_classify.setText(categories.get(position));

		// Both branches set the background, the text colour and the marker visibility, so every
		// row is fully styled either way.
		if (selectedIndex == position) {
			rel.setBackgroundColor(activity.getResources().getColor(R.color.activity_default_background_color));
			tv_classify.setTextColor(activity.getResources().getColor(R.color.actionbar_title_default_color));
			tv_color.setVisibility(View.VISIBLE);
		} else {
			rel.setBackgroundColor(activity.getResources().getColor(R.color.white));
			tv_classify.setTextColor(activity.getResources().getColor(R.color.black));
			tv_color.setVisibility(View.GONE);
		}
		return view;
	}

	/**
	 * Returns the live list, so changes made to it show up after the next refresh.
	 */
	public ArrayList<String> getCategories() {
		return categories;
	}


	/**
	 * Only swaps the reference; the ListView keeps showing the old rows until notifyDataSetChanged
	 * is called.
	 */
	public void setCategories(ArrayList<String> categories) {
		this.categories = categories;
	}
}
