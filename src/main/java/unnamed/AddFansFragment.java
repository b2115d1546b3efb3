/*
 * Lets the user search other users by a province or industry filter, an optional city and a typed
 * keyword, and lists only results whose mobile number is non-empty and does not start with "0".
 * onCreateView must bind the views before onActivityCreated wires their listeners and builds the
 * adapter, the AddFansBottomController and the OtherUserSearcher that later searches use. Each
 * filter picker is started with startActivityForResult; onActivityResult stores the pick and posts
 * a Message to messageHandler, which updates the labels and the regionName and cityName fields.
 * The search click runs searchFans, and the bottom controller calls back into reloadPage and
 * onShown through PageRequestListener.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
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

import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class AddFansFragment extends BaseFragment implements
		AddFansBottomController.PageRequestListener, OnClickListener {

	public static AddFansFragment newInstance() {
		return new AddFansFragment();
	}

	private AddFansListActivity activity;
	private EditText keywordInput;
	private ListView fansList;
	private ImageView searchButton;
	private TextView provinceView;
	private TextView cityView;
	private TextView industryView;
	private OtherUserAdapter fansAdapter;
	private ArrayList<OtherUser> fans = new ArrayList<OtherUser>();
	private String keyword;
	private OtherUserSearcher searcher;
	private AddFansBottomController loadMoreHelper;
	private String provinceId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast requires the host to be an AddFansListActivity; any other host throws
		// ClassCastException here.
		activity = (AddFansListActivity) getActivity();
		activity.getActionBar().setTitle(
				AppUtils.getString2(R.string.add_fans_list_item_fans_title));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		searchButton.setOnClickListener(this);
		fansAdapter = new OtherUserAdapter(activity, true);
		// The controller gets this fragment as its PageRequestListener, so it can call reloadPage
		// and onShown later.
		loadMoreHelper = new AddFansBottomController(activity, fansAdapter,
				this);

		loadMoreHelper.bindViews.setVisibility(View.VISIBLE);
		fansList.setAdapter(fansAdapter);

		// The searcher reports through loadMoreHelper, so the controller must exist before this
		// line.
		searcher = new OtherUserSearcher(activity, loadMoreHelper);

		// Activation is needed unless a current user exists and its activate status is exactly
		// "1"; a null user also counts as needing activation.
		if (AppUtils.getCurrentUser() != null
				&& AppUtils.getCurrentUser().getActivateStatus().equals("1")) {
			needActivation = false;
		} else {
			needActivation = true;
		}

		cityView.setOnClickListener(this);
		industryView.setOnClickListener(this);
		provinceView.setOnClickListener(this);
		new ClickCountReporter(activity).reportClick("微信加粉", "0");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.add_fans_fragment_layout, null);
		keywordInput = (EditText) root
				.findViewById(R.id.add_fans_activity_keyword);
		fansList = (ListView) root
				.findViewById(R.id.add_fans_activity_result_listview);
		searchButton = (ImageView) root
				.findViewById(R.id.add_fans_activity_search);

		cityView = (TextView) root.findViewById(R.id.select_city);
		industryView = (TextView) root.findViewById(R.id.select_industry);
		provinceView = (TextView) root.findViewById(R.id.select_province);

		return root;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Removing group 0 first stops the item with id 1 from being added twice when the menu is
		// rebuilt.
		menu.removeGroup(0);
		menu.add(0, 1, 0, getResources().getString(R.string.clear_contact_title))
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean back = false;
		switch (item.getItemId()) {
		case 1:
			showClearContactDialog();
			back = true;
			break;
		}
		return back;
	}

	public void searchFans() {
		// A new search unlocks both the region pickers and the industry picker again, ending the
		// one-kind-only lock set in onActivityResult.
		regionEnabled = industryEnabled = true;
		if (searcher != null) {
			// Each search clears the shared list, so results replace earlier ones rather than
			// being appended.
			fans.clear();
			if (AppUtils.isDigitsOnly(keyword)) {
				searchType = "3";
			} else if (AppUtils.containsChinese(keyword)) {
				searchType = "4";
			}
			searcher.searchUsers(regionName, keyword, cityName,
					new OtherUserSearcher.SearchCallback() {
						@Override
						public void onResult(ArrayList<OtherUser> found) {
							for (int i = 0; i < found.size(); i++) {
								OtherUser fan = found.get(i);
								// Rows with an empty mobile or one starting with "0" are dropped,
								// but they still count toward the page-size check below.
								if (!fan.getMobile().equals("")
										&& !fan.getMobile().startsWith("0")) {
									fans.add(fan);
								}
							}
							// The check uses the unfiltered count: with a page size of 20, 20
							// results set hasMore true even if only 15 pass the filter, while 7
							// results set it false and show the toast.
							if (found.size() < loadMoreHelper.pageSize) {
								loadMoreHelper.hasMore = false;
								Toast.makeText(activity, "已无更多数据！",
										Toast.LENGTH_LONG).show();
							} else {
								loadMoreHelper.hasMore = true;
							}
							// The adapter gets the same list object that this fragment clears and
							// refills, and notifyDataSetChanged redraws the rows.
							fansAdapter.setUsers(fans);
							fansAdapter.notifyDataSetChanged();
						}
					});
		}
	}

	@Override
	public void reloadPage() {
		searchFans();
		// Scrolls back to the first row after the list is reloaded.
		fansList.setSelection(0);
	}

	@Override
	public void onShown() {
		if (loadMoreHelper != null) {
			loadMoreHelper.bindViews.setVisibility(View.VISIBLE);
		}
	}

	private String searchType;
	private String regionName, cityName; // 省份或行业，城市
	private boolean industryEnabled = true;
	private boolean regionEnabled = true;

	/**
	 * what codes: 0 is province, 1 is industry, 2 is city. Province and industry both write
	 * regionName, so the last pick wins. Clearing the other labels shows only the active filter; a
	 * cleared city is no longer searched.
	 */
	Handler messageHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				regionName = (String) msg.obj;
				provinceView.setText(regionName);
				cityView.setText("");
				cityName = null;
				industryView.setText("");
				break;
			case 1:
				regionName = (String) msg.obj;
				industryView.setText(regionName);
				cityView.setText("");
				cityName = null;
				provinceView.setText("");
				break;
			case 2:
				cityName = (String) msg.obj;
				// Three specific city names are replaced by other forms before they are shown and
				// searched.
				if (cityName.equals("襄樊市")) {
					cityName = "襄阳市";
				} else if (cityName.equals("荷泽市")) {
					cityName = "菏泽市";
				} else if (cityName.equals("香港特别行政区")) {
					cityName = "香港";
				}
				cityView.setText(cityName);
				industryView.setText("");
				break;
			}
		};
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Request codes map to picker kinds (0 industry, 1 city, 2 province), but each maps to a
		// different Message code (1, 2, 0 respectively). resultCode is ignored, so any non-null
		// data counts as a pick.
		switch (requestCode) {
		case 0: // 行业
			if (data != null) {
				// Picking an industry locks the province and city pickers until the next search.
				regionEnabled = false;
				// The industry name, with "行业" removed, becomes the keyword. The search button
				// later overwrites keyword with the typed text.
				keyword = data.getStringExtra("industry_select_name").replace(
						"行业", "");
				Message msg = new Message();
				msg.what = 1;
				msg.obj = data.getStringExtra("industry_select_name");
				messageHandler.sendMessage(msg);
			}
			break;
		case 1:
			if (data != null) {
				// Picking a city or a province locks the industry picker until the next search.
				industryEnabled = false;
				cityName = data.getStringExtra("city_name");
				Message msg = new Message();
				msg.what = 2;
				msg.obj = cityName;
				messageHandler.sendMessage(msg);
			}
			break;
		case 2:
			if (data != null) {
				industryEnabled = false;
				keyword = data.getStringExtra("province_name");
				// provinceId is kept so that the city picker can be opened for this province.
				provinceId = data.getStringExtra("province_id");
				Message msg = new Message();
				msg.what = 0;
				msg.obj = keyword;
				messageHandler.sendMessage(msg);
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_province:
			if (regionEnabled) {
				Intent intent = new Intent(activity, SelectProvinceActivity.class);
				intent.putExtra("select_province", true);
				startActivityForResult(intent, 2);
			} else {
				ToastUtil.showLong(activity, "城市或行业只能选一类");
			}
			break;
		case R.id.select_city:
			if (regionEnabled) {
				// A city can only be picked after a province has set provinceId.
				if (provinceId == null || provinceId.equals("")) {
					ToastUtil.showLong(activity, "请先选择省份");
				} else {
					Intent it = new Intent(activity, SelectProvinceActivity.class);
					it.putExtra("select_province", false);
					it.putExtra("province_id", provinceId != null ? provinceId
							: "");
					startActivityForResult(it, 1);
				}
			} else {
				ToastUtil.showLong(activity, "城市或行业只能选一类");
			}
			break;
		case R.id.select_industry:
			if (industryEnabled) {
				Intent it = new Intent(activity, IndustrySelectActivity.class);
				startActivityForResult(it, 0);
			} else {
				ToastUtil.showLong(activity, "城市或行业只能选一类");
			}
			break;
		case R.id.add_fans_activity_search:
			// Searching needs a province or an industry label. A city alone cannot occur because
			// picking a city needs a province first.
			if (provinceView.getText().toString().equals("")
					&& industryView.getText().toString().equals("")) {
				ToastUtil.showLong(activity, "城市和行业必选一项！");
			} else {
				if (!needActivation) {
					fans.clear();
					keyword = keywordInput.getText().toString();
					searchFans();
				} else {
					// 判断数据量的阈值
					if (AlsdApplication.launchCount < 1000) {
						fans.clear();
						keyword = keywordInput.getText().toString();
						searchFans();
						AlsdApplication.launchCount += loadMoreHelper.pageSize;
						SharedPrefs.putString(activity, SharedPrefs.dataAccountKey,
								"" + AlsdApplication.launchCount);
					} else {
						Toast.makeText(activity, "想要继续操作，请先付费激活！",
								Toast.LENGTH_LONG).show();
						Intent intent = new Intent(activity, PayActiveActivity.class);
						activity.startActivity(intent);
					}
				}
			}
			break;
		}
	}

	private boolean needActivation;
}
