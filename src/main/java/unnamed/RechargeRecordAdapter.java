/*
 * Holds a list of wallet records for a RecyclerView and fills each row through the static
 * bindRecord, so another adapter using the same row layout fills it the same way. setRecords
 * replaces the list with a copy, addRecords appends the next page, and both redraw the whole list.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norronix.R;
import com.norronix.wallet.bean.Record;

import java.util.ArrayList;

/**
 * Rows of wallet records (wallet_record_item): title, time and the change of points, "+" for a
 * recharge and "-" for a spend or withdrawal.
 */
public class RechargeRecordAdapter extends RecyclerView.Adapter<RechargeRecordAdapter.RecordHolder> {

	private ArrayList<Record> records = new ArrayList<Record>();

	public void setRecords(ArrayList<Record> datas) {
		// Copied, so later changes to the caller's list do not alter the rows shown.
		records = new ArrayList<Record>(datas);
		notifyDataSetChanged();
	}

	public void addRecords(ArrayList<Record> datas) {
		records.addAll(datas);
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return records.size();
	}

	@Override
	public RecordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new RecordHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.wallet_record_item, parent, false));
	}

	@Override
	public void onBindViewHolder(RecordHolder holder, int position) {
		bindRecord(holder.itemView, records.get(position));
	}

	/** Fills a wallet_record_item row (also the children of TransListAdapter). */
	static void bindRecord(View row, Record record) {
		((TextView) row.findViewById(R.id.wallet_record_title)).setText(record.getTitle());
		((TextView) row.findViewById(R.id.wallet_record_date)).setText(record.getCreateDate());
		TextView score = (TextView) row.findViewById(R.id.wallet_record_score);
		// Only positive scores get a "+"; a negative score prints its own minus sign, e.g. -50
		// shows "-50积分", and zero shows "0积分" in the expense colour.
		score.setText((record.getScore() > 0 ? "+" : "") + record.getScore() + "积分");
		score.setTextColor(row.getResources().getColor(record.getScore() > 0 ? R.color.wallet_income : R.color.wallet_expense));
	}

	/**
	 * Keeps no view references, so bindRecord looks the views up again on every bind.
	 */
	static class RecordHolder extends RecyclerView.ViewHolder {
		RecordHolder(View itemView) {
			super(itemView);
		}
	}
}
