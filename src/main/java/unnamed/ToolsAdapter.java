/*
 * Shows a list of ToolsBean items, letting each bean build its own row view.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norronix.bean.ToolsBean;

import java.util.ArrayList;

public class ToolsAdapter extends BaseAdapter {
	private Activity activity;
	private ArrayList<ToolsBean> tools = new ArrayList<ToolsBean>();

	/**
	 * The caller's list is kept by reference, so this adapter reads its current contents.
	 */
	public ToolsAdapter(Activity activity, ArrayList<ToolsBean> datas) {
		this.activity = activity;
		this.tools = datas;
	}

	@Override
	public int getCount() {
		return tools.size();
	}

	@Override
	public Object getItem(int position) {
		return tools.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ToolsBean bean = tools.get(position);
		// The bean receives convertView and parent and decides for itself whether to reuse the old
		// view.
		return bean.getView(activity, position, convertView, parent);
	}
}
