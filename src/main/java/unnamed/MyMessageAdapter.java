/*
 * Each method delegates to the SectionListAdapter method of the same purpose; the class keeps no
 * state of its own.
 */
package unnamed;

import android.app.Activity;

import com.norronix.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

/** A user's posts in an XRecyclerView: SectionListAdapter's rows under the names the user's pages use. */
public class MyMessageAdapter extends SectionListAdapter {

	public MyMessageAdapter(Activity activity) {
		super(activity);
	}

	public List getDatas() {
		return getItems();
	}

	public void setDatas(ArrayList<BaseBean> datas) {
		setItems(datas);
	}

	public void addDatas(ArrayList<BaseBean> datas) {
		addItems(datas);
	}
}
