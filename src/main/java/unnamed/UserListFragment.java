/*
 * Searches other users by area or by industry, as chosen in newInstance, and shows the matches in
 * a list with a bottom controller for paging. The user taps the selector and picks a province or
 * an industry in another activity. onActivityResult then hands the chosen name to
 * selectionHandler, which shows it and starts loadUsers. loadUsers goes through OtherUserSearcher,
 * whose callback replaces the list, while onResult merges the requester's replies into the
 * existing list. For accounts that are not activated, each load first passes a usage counter kept
 * in AlsdApplication.launchCount.
 */
package unnamed;


import com.alibaba.fastjson.JSONArray;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norronix.R;
import com.norronix.activity.PayActiveActivity;
import com.norronix.activity.SelectProvinceActivity;
import com.norronix.addfans.activity.AddFansListActivity;
import com.norronix.addfans.activity.IndustrySelectActivity;
import com.norronix.app.AlsdApplication;
import com.norronix.bean.OtherUser;
import com.norronix.bean.Response;
import com.norronix.customview.LoadingDialog;
import com.androidquery.callback.AjaxStatus;

import java.util.ArrayList;

import org.json.JSONObject;

public class UserListFragment extends BaseFragment implements View.OnClickListener, NetworkCallback.ResultListener<JSONObject>, AddFansBottomController.PageRequestListener {
	/**
	 * Request code for the industry picker. The province picker uses the literal 2, and
	 * onActivityResult tells the two apart by these values.
	 */
	public static final int REQUEST_INDUSTRY = 0;
	private boolean isArea;
	private AddFansListActivity activity;
	private TextView selectedView;
	private ListView userList;
	private LinearLayout selectLayout;
	private AddFansBottomController loader;
	private OtherUserAdapter userAdapter;
	/**
	 * Shared by both result paths: the search callback clears and refills it, while onResult only
	 * appends users whose mobile is not yet listed.
	 */
	private ArrayList<OtherUser> users = new ArrayList<OtherUser>();
	private String selectedName;
	private boolean firstLoad = true;
	private String userType;
	private boolean needsPayment;
	private OtherUserSearcher userFetcher;
	private NetworkCallback<JSONObject> requester;
	public static UserListFragment newInstance(boolean isArea) {
		UserListFragment fragment = new UserListFragment();
		fragment.isArea = isArea;
		return fragment;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (AddFansListActivity) getActivity();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// isArea is set only in newInstance, and it selects the user type, the title and the
		// prompt text together.
		if (isArea) {
			userType = "2";
			actionBar.setTitle(AppUtils.getString2(R.string.area_addfans_title));
			selectedView.setText(AppUtils.getString2(R.string.select_area_title));
		} else {
			userType = "4";
			actionBar.setTitle(AppUtils.getString2(R.string.industry_addfans_title));
			selectedView.setText(AppUtils.getString2(R.string.select_industry_title));
		}
		requester = new NetworkCallback<JSONObject>(activity, true, this);
		userAdapter = new OtherUserAdapter(activity, true);
		userList.setAdapter(userAdapter);
		loader = new AddFansBottomController(activity, userAdapter, this);
		loader.bindViews.setVisibility(View.VISIBLE);
		
		selectedView.setOnClickListener(this);
		selectLayout.setOnClickListener(this);
		userFetcher = new OtherUserSearcher(activity, loader);
		
		// Only a signed-in user whose activate status is "1" skips the counter; no user, or any
		// other status, sets needsPayment.
		if (AppUtils.getCurrentUser() != null && AppUtils.getCurrentUser().getActivateStatus().equals("1")) {
			needsPayment = false;
		} else {
			needsPayment = true;
		}
		ClickCountReporter reporter = new ClickCountReporter(activity);
		reporter.reportClick(actionBar.getTitle().toString(), "0");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.area_user_fragment_layout, null);
		selectedView = (TextView) view.findViewById(R.id.area_user_select);
		selectLayout = (LinearLayout) view.findViewById(R.id.area_user_select_layout);
		userList = (ListView) view.findViewById(R.id.area_user_listview);
		return view;
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		menu.removeGroup(0);
		MenuItem item = menu.add(0, 1, 0, getResources().getString(R.string.clear_contact_title));
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		super.onCreateOptionsMenu(menu, inflater);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case 1:
				showClearContactDialog();
				return true;
		}
		return false;
	}
	
	@Override
	public void onShown() {
		// Shows the controller's bottom views again when this screen returns; the menu screen
		// hides bindViews on its own controller while it is shown.
		if (loader != null) {
			loader.bindViews.setVisibility(View.VISIBLE);
		}
	}
	
	Handler selectionHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// msg.what is set by the sender but never read here, so both pickers lead to the same
			// display and load.
			selectedView.setText((String) msg.obj);
			if (needsPayment) {
				// accounts that are not activated may only load a limited number of records
				if (AlsdApplication.launchCount < 1000) {
					loadUsers();
					AlsdApplication.launchCount += loader.pageSize;
					SharedPrefs.putString(activity, SharedPrefs.dataAccountKey, AlsdApplication.launchCount + "");
				} else {
					Toast.makeText(activity, "想要继续操作，请先付费激活！", Toast.LENGTH_LONG).show();
					Intent payIntent = new Intent(activity, PayActiveActivity.class);
					activity.startActivity(payIntent);
				}
			} else {
				loadUsers();
			}
			
		}
		
		
	};
	public void loadUsers() {
		// Searches by the selected name alone, with the two other criteria left empty;
		// selectedName is the value stored in onActivityResult.
		userFetcher.searchUsers(selectedName, "", "", new OtherUserSearcher.SearchCallback() {
			
			@Override
			public void onResult(ArrayList<OtherUser> users) {
				// A null or empty result leaves both the current list and hasMore as they were.
				if (users != null && users.size() > 0) {
					UserListFragment.this.users.clear();
					for (int i = 0; i < users.size(); ++i) {
						OtherUser user = users.get(i);
						// Every returned user must have a non-null mobile, because it is read
						// without a null check; users with an empty mobile are skipped.
						if (!user.getMobile().equals("")) {
							// 过滤固定号码
							if (!user.getMobile().startsWith("0"))
								UserListFragment.this.users.add(user);
						}
					}
				
					// hasMore is judged on the raw result size before filtering, so a full page
					// still counts as more even if some users were dropped.
					if (users.size() < loader.pageSize) {
						loader.hasMore = false;
						Toast.makeText(activity, "已无更多数据！", Toast.LENGTH_LONG).show();
					} else {
						loader.hasMore = true;
					}
					userAdapter.setUsers(UserListFragment.this.users);
					userAdapter.notifyDataSetChanged();
				}
				
			}
		});
		
	}
	
	@Override
	public void reloadPage() {
		// Reached through PageRequestListener, which was handed to the bottom controller as this.
		// After the reload the list scrolls back to its first row.
		loadUsers();
		userList.setSelection(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.area_user_select:
			case R.id.area_user_select_layout:
				if (isArea) {
					Intent provinceIntent = new Intent(activity, SelectProvinceActivity.class);
					provinceIntent.putExtra("select_province", true);
					startActivityForResult(provinceIntent, 2);
				} else {
					Intent selectIntent = new Intent(activity, IndustrySelectActivity.class);
					startActivityForResult(selectIntent, REQUEST_INDUSTRY);
				}
				break;
		}
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case REQUEST_INDUSTRY:
				// A null Intent, as from a picker closed without a choice, skips the update;
				// resultCode is not checked.
				if (data != null) {
					selectedName = data.getStringExtra("industry_select_name");
					Message msg = new Message();
					msg.what = 1;
					msg.obj = data.getStringExtra("industry_select_name");
					selectionHandler.sendMessage(msg);
				}
				break;
			case 2:
				if (data != null) {
					selectedName = data.getStringExtra("province_name");
					Message msg = new Message();
					msg.what = 0;
					msg.obj = selectedName;
					selectionHandler.sendMessage(msg);
				}
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onResult(String url, JSONObject object, AjaxStatus status, LoadingDialog dialog) {
		if (object != null) {
			Response response = JsonUtils.parseObject(object.toString(), Response.class);
			if (response.isSuccess()) {
				com.alibaba.fastjson.JSONObject maps = (com.alibaba.fastjson.JSONObject) response.getData();
				JSONArray array = (JSONArray) maps.get("list");
				int size = array.size();
				for (int i = 0; i < size; ++i) {
					String json = array.getString(i);
					boolean isContains = false;
					OtherUser user = JsonUtils.parseObject(json, OtherUser.class);
					for (OtherUser u : users) {
						// Duplicates are detected by mobile number only, checked against every
						// user already in the list, including users added from earlier replies.
						if (u.getMobile().equals(user.getMobile())) {
							isContains = true;
						}
					}
					if (!isContains) {
						// 过滤固定号码
						if (!user.getMobile().startsWith("0"))
							users.add(user);
					}
				}
				// Here a reply of fewer than 100 items ends paging: 99 items sets hasMore to false
				// and shows the toast, while 100 keeps it true.
				if (size < 100) {
					loader.hasMore = false;
					Toast.makeText(activity, "已无更多数据！", Toast.LENGTH_LONG).show();
				} else {
					loader.hasMore = true;
				}
				userAdapter.setUsers(users);
				userAdapter.notifyDataSetChanged();
			}
		}	
	}
}
