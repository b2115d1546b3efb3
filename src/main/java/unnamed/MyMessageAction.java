/*
 * loadMessages builds the query and hands SectionListRequest's result straight to the caller's
 * callback.
 */
package unnamed;

import android.app.Activity;

import com.norronix.bean.BaseBean;

import java.util.ArrayList;
import java.util.HashMap;

/** Loads one page (10) of the posts a user published, newest first (SectionListRequest by createUser). */
public class MyMessageAction {

	public interface Callback {
		void onResult(ArrayList<BaseBean> datas);
	}

	private Activity activity;

	public MyMessageAction(Activity activity) {
		this.activity = activity;
	}

	public void loadMessages(String userId, int page, final Callback callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// createUser selects whose posts are listed; userId is the logged-in viewer.
		params.put("createUser", userId);
		params.put("userId", AppUtils.getUserId());
		params.put("pageIndex", page);
		// The page size is fixed at 10, and page is passed through as pageIndex.
		params.put("pageSize", 10);
		new SectionListRequest(activity, params, new SectionListRequest.Callback() {
			@Override
			public void onLoaded(ArrayList<BaseBean> datas) {
				callback.onResult(datas);
			}
		});
	}
}
