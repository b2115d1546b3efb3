/*
 * Builds the sub-type names in the constructor from TypeDataLoader, at once and without a request,
 * and shows each with an optional count line. The counts arrive later and are matched to the types
 * by position only. The caller must call notifyDataSetChanged after setTypeCounts or after
 * changing selectedPosition.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norronix.R;

import java.util.ArrayList;

/**
 * The left list of a section: its sub-types (TypeDataLoader by the section's id) with their
 * remaining counts once setTypeCounts has them; the row at selectedPosition is highlighted.
 */
public class SectionTypeAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<String> types;
	private ArrayList<String> typeCounts = new ArrayList<String>();
	/**
	 * Starts at 0, so the first sub-type is highlighted before any choice is made.
	 */
	public int selectedPosition = 0;

	public SectionTypeAdapter(Activity activity, String mainItemId) {
		this.activity = activity;
		types = new TypeDataLoader(activity, mainItemId).getTypeList();
	}

	public ArrayList<String> getTypes() {
		return types;
	}

	/** The counts in the order of getTypes(). */
	public void setTypeCounts(ArrayList<String> typeCounts) {
		// The list is kept as it is, not copied and not checked against the number of types.
		this.typeCounts = typeCounts;
	}

	@Override
	public int getCount() {
		return types.size();
	}

	@Override
	public Object getItem(int position) {
		return types.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.section_type_item_view, parent, false);
		}
		((TextView) view.findViewById(R.id.section_type_name)).setText(types.get(position));
		TextView count = (TextView) view.findViewById(R.id.section_type_count);
		// Rows past the end of the counts hide their count, e.g. 3 counts for 5 types hide the
		// count of rows 3 and 4; an empty list hides them all.
		if (position < typeCounts.size()) {
			count.setText(activity.getString(R.string.section_type_count, typeCounts.get(position)));
			count.setVisibility(View.VISIBLE);
		} else {
			count.setVisibility(View.GONE);
		}
		// Set on every row, so a recycled view does not keep another row's highlight.
		view.setBackgroundColor(position == selectedPosition ? activity.getResources().getColor(R.color.section_selected) : Color.TRANSPARENT);
		return view;
	}
}
