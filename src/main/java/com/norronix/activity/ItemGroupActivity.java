/*
 * Shows the categories of one main item, named by the intent's title and id extras, in a left
 * list, and a pull-to-refresh list of matching records on the right. loadTypes fills typeNames,
 * then typeHandler loads the first category, and onResult appends each server page to allItems.
 * When a page has fewer than ten records, searchPois adds nearby map POIs to the same list.
 * pageIndex pages the server, pageNum pages the POIs, and beans and pois hold only their latest
 * page, which the pull-up handler uses to pick which source to page next.
 */
package com.norronix.activity;


import com.alibaba.fastjson.JSONArray;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norronix.R;
import com.norronix.app.AlsdApplication;
import com.norronix.app.ApiConfig;
import com.norronix.bean.BaseBean;
import com.norronix.bean.Response;
import com.norronix.bean.TypeItem;
import com.norronix.customview.LoadingDialog;
import com.androidquery.callback.AjaxStatus;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.CategoryAdapter;
import unnamed.JsonUtils;
import unnamed.MixedItemAdapter;
import unnamed.NetworkCallback;
import unnamed.SharedPrefs;
import unnamed.TypeItemLoader;

public class ItemGroupActivity extends BaseActivity implements View.OnClickListener, NetworkCallback.ResultListener<JSONObject> {

	/**
	 * Built with this activity as its listener, so every loadItems request comes back
	 * asynchronously through onResult.
	 */
	private NetworkCallback<JSONObject> requester;
	private ListView leftListView;
	private TextView searchButton;
	private TextView searchCancel;
	private EditText searchEdit;
	private RelativeLayout searchEditLayout;
	private RelativeLayout searchLayout;
	private PullToRefreshListView pullListView;
	private CategoryAdapter leftAdapter;
	private MixedItemAdapter itemAdapter;
	/**
	 * Records from the latest server page only; each load path clears it before requesting.
	 */
	private ArrayList<BaseBean> beans = new ArrayList<BaseBean>();
	private ArrayList<String> typeNames = new ArrayList<String>();
	/**
	 * The latest POI page, replaced whenever a POI result brings a non-null list.
	 */
	private ArrayList<PoiInfo> pois = new ArrayList<PoiInfo>();
	/**
	 * Everything the right list shows: server records and PoiInfo objects, mixed and in arrival
	 * order, growing page by page until a reset.
	 */
	private ArrayList<Object> allItems = new ArrayList<Object>();
	private String itemId;
	private String itemTitle;
	private String searchKeyword;
	private Button createButton;

	private PoiSearch poiSearch = null;
	/**
	 * POI page number, zero-based, while the server's pageIndex starts at 1.
	 */
	private int pageNum = 0;
	/**
	 * Page size for both sources, and also the "page came back full" threshold used when pulling
	 * up.
	 */
	private int pageCapacity = 10;
	private String currentType;
	private int selectedPosition = 0;
	private int pageIndex = 1;// 页码
	private int emptyCount = 0;
	/**
	 * Coordinates of the last POI search, reused when pulling up to fetch further POI pages.
	 */
	private double latitude, longitude;
	/**
	 * The category last passed to loadItems; onResult reuses it as the POI keyword.
	 */
	private String currentKey = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_group_activity_layout);
		itemTitle = getIntent().getStringExtra("main_item_title");

		mActivity.getActionBar().setTitle(itemTitle);
		createButton = (Button) findViewById(R.id.titleRight);
		createButton.setVisibility(View.VISIBLE);
		createButton.setOnClickListener(this);
		createButton.setText(AppUtils.getString(R.string.create_info_activity_title));
		requester = new NetworkCallback<JSONObject>(this, true, this);
		itemId = getIntent().getStringExtra("main_item_id");

		leftListView = (ListView) findViewById(R.id.left_listview);
		leftAdapter = new CategoryAdapter(mActivity, leftListView);
		leftListView.setAdapter(leftAdapter);
		pullListView = (PullToRefreshListView) findViewById(R.id.pinnedListView);
		searchButton = (TextView) findViewById(R.id.search_button);
		searchCancel = (TextView) findViewById(R.id.search_cancel);
		searchEditLayout = (RelativeLayout) findViewById(R.id.search_edit_layout);
		searchLayout = (RelativeLayout) findViewById(R.id.search);
		searchEdit = (EditText) findViewById(R.id.search_edit);
		// BOTH enables pull-down (reload) and pull-up (next page), handled in setRefreshListener.
		pullListView.setMode(PullToRefreshBase.Mode.BOTH);

		searchLayout.setOnClickListener(this);
		searchCancel.setOnClickListener(this);
		leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
				searchEditLayout.setVisibility(View.GONE);
				searchLayout.setVisibility(View.VISIBLE);
				selectedPosition = position;
				// Switching category drops any typed search keyword, so the new category loads
				// unfiltered.
				searchKeyword = "";
				// Children are the visible rows only, so the tapped row is child number position
				// minus the first visible position.
				for (int i = 0; i < leftListView.getChildCount(); i++) {
					if (i == position - leftListView.getFirstVisiblePosition()) {
						leftListView.getChildAt(i).setBackgroundColor(Color.rgb(255, 255, 0));
					} else {
						leftListView.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
					}
				}
				leftAdapter.selectedIndex = position;
				leftAdapter.notifyDataSetChanged();
				// Restarts both paging counters and empties every list, so the new category starts
				// from the first page with nothing left over.
				pageIndex = 1;
				pageNum = 0;
				beans.clear();
				pois.clear();
				allItems.clear();
				loadItems(typeNames.get(position));
				currentType = typeNames.get(position);
				pullListView.onRefreshComplete();
			}

		});

		// Categories arrive asynchronously; no record request can go out before then, because
		// loadItems does nothing while typeNames is empty.
		loadTypes();// 加载选项
	}

	/*************************************** pois查询 ********************************************/
	OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
		// On a null or not-found result it returns early, leaving the list as it was and the
		// refresh indicator untouched. Otherwise the page replaces pois and is appended after the
		// server records already in allItems.
		@Override
		public void onGetPoiResult(PoiResult result) {
			// 获取POI检索结果
			if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
				return;
			}
			if (result.getAllPoi() != null) {
				pois.clear();
				if (result.isHasAddrInfo()) {
					result.getAllAddr();
				}
				pois.addAll(result.getAllPoi());
			}
			if (pois != null && pois.size() > 0) {
				allItems.addAll(pois);
			}
			pullListView.onRefreshComplete();
			if (itemAdapter == null) {
				itemAdapter = new MixedItemAdapter(mActivity, typeNames);
			}
			itemAdapter.setItems(allItems);
			itemAdapter.notifyDataSetChanged();
		}

		@Override
		public void onGetPoiDetailResult(PoiDetailResult result) {
			// 获取POI详情搜索结果
			if (result.error != SearchResult.ERRORNO.NO_ERROR) {

			}
		}
	};

	/**
	 * Builds the POI keyword by prefixing any search keyword, e.g. search "park" with category
	 * "food" gives "parkfood". The literal category check runs after that, so it swaps in
	 * itemTitle only when no search keyword is set.
	 */
	public void searchPois(String keyword) {
		if (searchKeyword != null && !searchKeyword.equals("")) {
			keyword = searchKeyword + keyword;
		}
		if (keyword.equals("其他")) {
			keyword = itemTitle;
		}
		// Uses the application's last location when one exists, passing it through a float, so
		// precision is narrowed; a zero coordinate is replaced by fixed fallback values.
		if (mActivity != null && mActivity.getApplication() != null && ((AlsdApplication) mActivity.getApplication()).lastLocation != null) {
			String latitudeText = "" + ((AlsdApplication) mActivity.getApplication()).lastLocation.getLatitude();
			String longitudeText = "" + ((AlsdApplication) mActivity.getApplication()).lastLocation.getLongitude();
			if (latitudeText != null && latitudeText.length() > 0) {
				latitude = Float.valueOf(latitudeText);
				longitude = Float.valueOf(longitudeText);
				if (latitude == 0) {
					latitude = 28.164728;
				}
				if (longitude == 0) {
					longitude = 113.038896;
				}
			} else {
				latitude = 28.164728;
				longitude = 113.038896;
			}
		} else {
			latitude = Float.parseFloat(SharedPrefs.getString(mActivity, "latitude"));
			longitude = Float.parseFloat(SharedPrefs.getString(mActivity, "longitude"));
		}
		// The field keeps only the newest instance; pull-up paging reuses it and onDestroy
		// releases it.
		poiSearch = PoiSearch.newInstance();
		poiSearch.setOnGetPoiSearchResultListener(poiListener);
		poiSearch.searchNearby(new PoiNearbySearchOption().location(new LatLng(latitude, longitude)).keyword(keyword).radius(8000).pageCapacity(pageCapacity).pageNum(pageNum));

		// Reinstalls the refresh listener so pulling up continues POI paging with this same
		// combined keyword.
		setRefreshListener(keyword);
	}

	/**
	 * Set once the categories are in, so a first page that needs no POIs can still refresh and
	 * load more, and again by every searchPois call, which replaces it.
	 */
	public void setRefreshListener(final String poiKeyword) {
		pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				beans.clear();
				allItems.clear();
				pageIndex = 1;
				pageNum = 0;
				loadItems(typeNames.get(selectedPosition));
				pullListView.onRefreshComplete();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// More server pages are asked for only while the last page (beans holds only that
				// page) came back full. Otherwise POI paging goes on only if the last POI page came
				// back full.
				if (pageCapacity <= beans.size()) {// 加载更多数据
					// Example with capacity 10: a last server page of 10 records asks for the next
					// page; a page of 6 has already triggered a POI search in onResult, so paging
					// moves to POIs if that page held 10.
					pageIndex++;
					beans.clear();
					loadItems(typeNames.get(selectedPosition));
					pullListView.onRefreshComplete();
				} else if (pageCapacity <= pois.size()) {
					pageNum++;
					// This branch needs a POI result, so poiSearch was already set by searchPois.
					poiSearch.searchNearby(new PoiNearbySearchOption().location(new LatLng(latitude, longitude)).keyword(poiKeyword).radius(8000).pageNum(pageNum));
					pullListView.onRefreshComplete();
				} else {
					Toast.makeText(mActivity, "亲，没有更多数据了！", Toast.LENGTH_LONG).show();
					pullListView.onRefreshComplete();
				}
			}
		});
	}

	/**
	 * Sends classify1 = main title, classify2 = category, the current page and page size, plus the
	 * search keyword when set.
	 */
	public void loadItems(String keyword) {

		currentKey = keyword;
		if (typeNames.size() > 0) {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("classify1", itemTitle);
			params.put("classify2", keyword);
			params.put("pageIndex", pageIndex);
			params.put("pageSize", pageCapacity);

			if (searchKeyword != null && !searchKeyword.equals("")) {
				params.put("keyword", searchKeyword);
			}
			requester.request(ApiConfig.classifyDataSelectUrl, params, JSONObject.class);
		}
	}

	//加载选项
	public void loadTypes() {
		// itemId must be a numeric string, or Integer.parseInt throws before anything loads.
		new TypeItemLoader(mActivity, Integer.parseInt(itemId), new TypeItemLoader.TypeLoadListener() {
			@Override
			public void onTypeLoaded(ArrayList<TypeItem> list) {
				// Appends without clearing; loadTypes is called once, from onCreate.
				for (int i = 0; i < list.size(); i++) {//typeNames 为选项
					typeNames.add(list.get(i).getName());
				}
				itemAdapter = new MixedItemAdapter(mActivity, typeNames);
				pullListView.setAdapter(itemAdapter);
				leftAdapter.setCategories(typeNames);
				leftAdapter.notifyDataSetChanged();
				// Hands off to typeHandler, created on the main thread, so the first load and
				// listener setup run there whichever thread delivered the types.
				typeHandler.sendEmptyMessage(0);
			}
		});
	}

	Handler typeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (typeNames.size() > 0) {
				loadItems(typeNames.get(0));// 加载该选项中的数据
				// The empty keyword only matters for pull-up POI paging, and that cannot start
				// until a POI result has set pois, by which time searchPois has replaced this
				// listener.
				setRefreshListener("");
				currentType = typeNames.get(0);
			}
		}
	};

	@Override
	public void onResult(String url, JSONObject object, AjaxStatus status, LoadingDialog dialog) {
		// Stops the pull indicator before parsing, whether the response is good, failed or null.
		pullListView.onRefreshComplete();
		if (object != null) {
			Response response = JsonUtils.fromJson(object.toString(), Response.class);
			if (response.isSuccess()) {
				com.alibaba.fastjson.JSONObject data = (com.alibaba.fastjson.JSONObject) response.getData();
				JSONArray array = (JSONArray) data.get("list");
				for (int i = 0; i < array.size(); i++) {
					BaseBean baseBean = JsonUtils.fromJson(array.getString(i), BaseBean.class);
					
					beans.add(baseBean);
				}

				// beans holds only this page, so adding it appends exactly the new records after
				// earlier pages and POIs.
				allItems.addAll(beans);
				itemAdapter.setItems(allItems);
				itemAdapter.notifyDataSetChanged();
				// Example: a page with 4 records triggers a POI search for currentKey, whose
				// results follow those 4; a full page of 10 does not.
				if (beans.size() < 10) {// 查询结果不足10条时使用poi
					searchPois(currentKey);// 使用poi补充数据
				}
			}
		} else {
			// A null response is retried only while emptyCount stays at 2 or below, so at most two
			// retries happen over the activity's life. Nothing resets the count.
			emptyCount++;
			if (emptyCount <= 2) {
				loadItems(typeNames.get(selectedPosition));
			} else {
				Toast.makeText(mActivity, "没查到数据", Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search:
			searchEdit.setText("");
			searchEdit.setHint("关键字:");
			searchEditLayout.setVisibility(View.VISIBLE);
			searchLayout.setVisibility(View.GONE);
			searchEdit.requestFocus();
			AppUtils.showKeyboard(mActivity, searchEdit);
			break;
		// Non-empty text becomes searchKeyword and reloads the selected category from page 1;
		// empty text keeps the previous keyword and only shows a toast. The keyboard is hidden in
		// both cases.
		case R.id.search_cancel:
			if (searchEdit.getText().toString() != null && !searchEdit.getText().toString().equals("")) {
				searchKeyword = searchEdit.getText().toString();
				pageIndex = 1;
				pageNum = 0;
				beans.clear();
				pois.clear();
				allItems.clear();
				loadItems(typeNames.get(selectedPosition));
			} else {
				Toast.makeText(mActivity, "关键字不能为空!", Toast.LENGTH_LONG).show();
			}
			AppUtils.hideKeyboard(mActivity, searchEdit);

			break;
		// Opens CreateInfoActivity with the main title and the loaded category names.
		case R.id.titleRight:
			Intent intent = new Intent(mActivity, CreateInfoActivity.class);
			intent.putExtra("classify1", itemTitle);
			intent.putExtra("type_datas", typeNames);
			startActivity(intent);
			break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Removing group 0 first keeps repeated menu creation from adding the item twice; its id 1
		// is the case handled in onOptionsItemSelected.
		menu.removeGroup(0);
		menu.add(0, 1, 0, getResources().getString(R.string.create_info_activity_title)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return false;
		case 1:
			Intent intent = new Intent(mActivity, CreateInfoActivity.class);
			intent.putExtra("classify1", itemTitle);
			intent.putExtra("type_datas", typeNames);
			// Unlike the title button, the menu item starts the same screen for a result with
			// request code 0.
			mActivity.startActivityForResult(intent, 0);
			return true;
		default:
			break;
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Collapses the search field whenever the activity comes back to the foreground;
		// searchKeyword itself is kept.
		if (searchEditLayout != null) {
			searchEditLayout.setVisibility(View.GONE);
		}
		if (searchLayout != null) {
			searchLayout.setVisibility(View.VISIBLE);
		}
	};

	@Override
	protected void onDestroy() {
		// poiSearch stays null if no POI search ever ran, so it is released only when one exists.
		if (poiSearch != null) {
			poiSearch.destroy();
		}

		super.onDestroy();
	}
}
