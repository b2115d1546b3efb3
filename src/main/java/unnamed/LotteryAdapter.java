/*
 * Fills a list with three fixed prize labels. Each row inflates a fresh item view that holds an
 * EraseView and the label text.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norronix.R;
import com.norronix.customview.EraseView;

import java.util.ArrayList;

/**
 * 幸运大转盘，刮刮卡，抽奖数据适配器
 *
 */
public class LotteryAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<String> items = new ArrayList<String>();
	
	public LotteryAdapter(Activity activity){
		this.activity = activity;
		// The list order is the row order: position 0 is the first label and position 2 the last.
		items.add("现金1元");
		items.add("现金5元");
		items.add("现金10元");
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every call builds a new row and ignores convertView, so each EraseView starts fresh
		// whenever its row is rebuilt.
		View view = LayoutInflater.from(activity).inflate(R.layout.lottery_activity_item_view, null);
		EraseView ev = (EraseView) ViewFinder.findView(view, R.id.lottery_activity_eraseview);
		
		TextView tv_lottery = (TextView) ViewFinder.findView(view, R.id.lottery_activity_textview);
		tv_lottery.setText(items.get(position));
		
		return view;
	}

}
