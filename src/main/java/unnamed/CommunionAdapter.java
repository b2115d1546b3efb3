/*
 * List adapter showing one row per title string in a fixed layout, bound to AddFansListActivity.
 * Titles come from setTitles, or from the list returned by getTitles, and each row shows the title
 * plus the same fixed tag text.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norronix.R;
import com.norronix.addfans.activity.AddFansListActivity;

import java.util.ArrayList;

public class CommunionAdapter extends BaseAdapter {
	
	private AddFansListActivity activity;
	private ArrayList<String> titles = new ArrayList<String>();
	
	public CommunionAdapter(AddFansListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return titles.size();
	}

	@Override
	public Object getItem(int position) {
		return titles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView = null;
		// A new row view is inflated on every call; convertView is not reused.
		itemView = LayoutInflater.from(activity).inflate(R.layout.communion_item_view, null);
		
		TextView tv_title = (TextView) ViewFinder.find(itemView, R.id.communion_title_text);
		TextView tv_tag = (TextView) ViewFinder.find(itemView, R.id.communion_tag_text);
		
		
		tv_title.setText(this.titles.get(position));
		// The tag label is the same constant for every row and does not depend on the title.
		tv_tag.setText("微达人");
		
		return itemView;
	}

	public ArrayList<String> getTitles() {
		return titles;
	}

	/**
	 * Swaps the backing list without notifying the adapter, so the caller must trigger a refresh.
	 */
	public void setTitles(ArrayList<String> titles) {
		this.titles = titles;
	}
	
}
