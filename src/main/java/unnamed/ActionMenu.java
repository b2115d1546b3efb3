/*
 * Builds a popup once in the constructor, with three labels showing the counts it was given. Like
 * and report share one request path. The answer's laudCount and reportCount replace the public
 * laud and report fields and redraw the labels, so callers can read the new counts from the menu
 * afterwards. commentCount is never refreshed here.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.androidquery.callback.AjaxStatus;
import com.norronix.R;
import com.norronix.app.ApiConfig;
import com.norronix.bean.Response;
import com.norronix.customview.LoadingDialog;
import com.norronix.section.activity.CommentListActivity;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * The like / report / comment menu of a post (type 1) or an add-fans entry (type 2), shown next
 * to its anchor. Like and report go to ApiConfig.infoActionUrl as the logged-in user, and laud and
 * report then hold the counts the server answers; comment opens the entry's CommentListActivity
 * (request 994).
 */
public class ActionMenu implements View.OnClickListener, NetworkCallback.ResultListener<JSONObject> {

	private Activity activity;
	private String infoId;
	private int type;
	/**
	 * Public so that callers can copy the server's counts back into their own rows after a like or
	 * a report.
	 */
	public int laud;
	public int report;
	private int commentCount;
	private PopupWindow popup;
	private TextView laudView, reportView, commentView;

	public ActionMenu(Activity activity, String infoId, int type, int laud, int report, int commentCount) {
		this.activity = activity;
		this.infoId = infoId;
		this.type = type;
		this.laud = laud;
		this.report = report;
		this.commentCount = commentCount;
		View view = LayoutInflater.from(activity).inflate(R.layout.action_menu_layout, null);
		laudView = (TextView) view.findViewById(R.id.action_menu_laud);
		reportView = (TextView) view.findViewById(R.id.action_menu_report);
		commentView = (TextView) view.findViewById(R.id.action_menu_comment);
		laudView.setOnClickListener(this);
		reportView.setOnClickListener(this);
		commentView.setOnClickListener(this);
		showCounts();
		// Focusable, with a background set, so touching outside the popup or pressing back
		// dismisses it.
		popup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popup.setOutsideTouchable(true);
	}

	public void show(View anchor) {
		popup.showAsDropDown(anchor);
	}

	private void showCounts() {
		// Each label formats its string resource with the current count.
		laudView.setText(activity.getString(R.string.action_menu_laud, laud));
		reportView.setText(activity.getString(R.string.action_menu_report, report));
		commentView.setText(activity.getString(R.string.action_menu_comment, commentCount));
	}

	@Override
	public void onClick(View v) {
		if (v == commentView) {
			popup.dismiss();
			Intent intent = new Intent(activity, CommentListActivity.class);
			intent.putExtra("sectionId", infoId);
			// Sent as a String extra, while the request below sends type as an int.
			intent.putExtra("type", String.valueOf(type));
			activity.startActivityForResult(intent, CommentListActivity.REQUEST_CODE);
			return;
		}
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("id", infoId);
		params.put("type", type);
		// Any click other than comment and laud is sent as a report ("2").
		params.put("action", v == laudView ? "1" : "2");
		params.put("createUser", AppUtils.getUserId());
		// Passes false where the comment and withdrawal requests pass true.
		new NetworkCallback<JSONObject>(activity, false, this).request(ApiConfig.infoActionUrl, params, JSONObject.class);
	}

	@Override
	public void onResult(String url, JSONObject object, AjaxStatus status, LoadingDialog dialog) {
		if (object == null) {
			return;
		}
		Response response = JSON.parseObject(object.toString(), Response.class);
		// Counts change only on success with an object as data. Otherwise the labels keep their
		// old values.
		if (response.isSuccess() && response.getData() instanceof com.alibaba.fastjson.JSONObject) {
			com.alibaba.fastjson.JSONObject counts = (com.alibaba.fastjson.JSONObject) response.getData();
			// getIntValue gives 0 for a missing key.
			laud = counts.getIntValue("laudCount");
			report = counts.getIntValue("reportCount");
			showCounts();
		}
		// Shown on success and failure alike.
		Toast.makeText(activity, response.getMessage(), Toast.LENGTH_SHORT).show();
	}
}
