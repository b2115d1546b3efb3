/*
 * Shows a list of keyword strings, one text row per entry, taken from a list the caller supplies
 * with setKeywords; the adapter does not notify the list itself, so the caller must call
 * notifyDataSetChanged after changing it.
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

public class SearchKeywordAdapter extends BaseAdapter{
	private Activity activity = null;
	private ArrayList<String> keywords = new ArrayList<String>();

	public SearchKeywordAdapter(Activity activity) {
		this.activity = activity;
	}

	public int getCount() {
		return keywords.size();
	}

	public Object getItem(int position) {
		return keywords.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row view is inflated on every call; convertView is not reused.
		View view = LayoutInflater.from(activity).inflate(R.layout.search_keyword_item_view, null);
		TextView keyword = (TextView) ViewFinder.find(view, R.id.search_keyword);
		keyword.setText(keywords.get(position));
		return view;
	}

	/**
	 * Returns the backing list itself, so changes made through it show on the next redraw.
	 */
	public ArrayList<String> getKeywords() {
		return keywords;
	}

	public void setKeywords(ArrayList<String> keywords) {
		this.keywords = keywords;
	}

}
