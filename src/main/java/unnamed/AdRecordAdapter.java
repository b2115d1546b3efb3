/*
 * List adapter over a caller-owned list of claims. Each row is inflated once and then reused.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norronix.R;
import com.norronix.bean.AdRecord;

import java.util.ArrayList;

/**
 * The claims of a red packet: who got how many points, and when.
 */
public class AdRecordAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<AdRecord> records;

	public AdRecordAdapter(Activity activity, ArrayList<AdRecord> records) {
		this.activity = activity;
		// The list is kept, not copied. Changes to it show after notifyDataSetChanged.
		this.records = records;
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids are not stable across changes to the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row when the list offers one, and inflates only when it does not.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.ad_record_item_layout, parent, false);
		}
		// Every field is set on each call, so a reused row never shows an older record.
		AdRecord record = records.get(position);
		((TextView) convertView.findViewById(R.id.ad_record_name)).setText(record.getUserName());
		((TextView) convertView.findViewById(R.id.ad_record_date)).setText(record.getCreateDate());
		((TextView) convertView.findViewById(R.id.ad_record_score)).setText(record.getScore() + "积分");
		return convertView;
	}
}
