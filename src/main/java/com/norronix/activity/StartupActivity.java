/*
 * Lists points of interest near the device that match a keyword passed in the intent, in pages of
 * ten found by a map POI search within 1000 m. Each POI page replaces poiResults and is appended
 * to listItems, a mixed list of shop beans and POI entries shown by one adapter. Pull-to-load asks
 * for the next page only while the last page was full. Tapping a row opens the map screen with
 * that item's address, phone, name and, for POIs, coordinates. Server replies parsed in onResult
 * add shop beans to the same mixed list.
 */
package com.norronix.activity;


import com.alibaba.fastjson.JSONArray;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.norronix.R;
import com.norronix.app.AlsdApplication;
import com.norronix.bean.BaseBean;
import com.norronix.bean.Response;
import com.norronix.customview.LoadingDialog;
import com.norronix.map.MapViewActivity;
import com.norronix.pullrefreshview.XListView;
import com.androidquery.callback.AjaxStatus;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import unnamed.BaseActivity;
import unnamed.DateUtils;
import unnamed.JsonUtils;
import unnamed.MixedItemAdapter;
import unnamed.NetworkCallback;

public class StartupActivity extends BaseActivity implements
		NetworkCallback.ResultListener<JSONObject> {
	private NetworkCallback<JSONObject> requester;
	private XListView listView;
	private ArrayList<BaseBean> shopBeans = new ArrayList<BaseBean>();
	/**
	 * Holds only the latest page of POI results, which onLoadMore compares against pageSize.
	 */
	private ArrayList<PoiInfo> poiResults = new ArrayList<PoiInfo>();
	/**
	 * Mixed BaseBean and PoiInfo items backing the adapter. Pages are appended to it, never
	 * replaced.
	 */
	private ArrayList<Object> listItems = new ArrayList<Object>();
	private MixedItemAdapter adapter;
	private double latitude;
	private double longitude;
	private PoiSearch poiSearch = null;
	private String keyword;
	/**
	 * pageIndex is the zero-based page passed to the search; pageSize is the count of a full page.
	 */
	private int pageIndex = 0, pageSize = 10;

	OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
		@Override
		public void onGetPoiResult(PoiResult result) {
			// 获取POI检索结果
			if (result == null
					|| result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
				return;
			}
			// Each page replaces poiResults and is then appended to listItems, so the shown list
			// grows page by page.
			if (result.getAllPoi() != null) {
				poiResults.clear();
				poiResults.addAll(result.getAllPoi());
			}
			if (poiResults != null && poiResults.size() > 0) {
				listItems.addAll(poiResults);
			}
			adapter.setItems(listItems);
			adapter.notifyDataSetChanged();
		}

		@Override
		public void onGetPoiDetailResult(PoiDetailResult result) {
			// 获取Place详情页检索结果
			if (result.error != SearchResult.ERRORNO.NO_ERROR) {
				return;
			} else {
				return;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		keyword = getIntent().getStringExtra("main_item_title");
		setContentView(R.layout.startup_activity_layout);
		mActivity.setActionBarTitle(keyword);
		requester = new NetworkCallback<JSONObject>(this, true, this);
		listView = (XListView) findViewById(R.id.startup_activity_listview);
		listView.setPullLoadEnable(true);
		listView.setHeaderDividersEnabled(false);
		adapter = new MixedItemAdapter(mActivity, new ArrayList<String>());
		listView.setAdapter(adapter);
		buildParams();
		// Both coordinates become strings and are parsed back as Float, so they keep only float
		// precision.
		String latitudeText = ((AlsdApplication) mActivity.getApplication()).lastLocation
				.getLatitude() + "";
		String longitudeText = ((AlsdApplication) mActivity.getApplication()).lastLocation
				.getLongitude() + "";
		if (latitudeText != null && latitudeText.length() > 0) {
			latitude = Float.valueOf(latitudeText);
			longitude = Float.valueOf(longitudeText);
			// Each coordinate that is exactly zero falls back to a fixed default on its own.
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
		poiSearch = PoiSearch.newInstance();
		poiSearch.setOnGetPoiSearchResultListener(poiListener);
		// Searches page 0 within 1000 m of the point, using the intent's title as the keyword.
		poiSearch.searchNearby(new PoiNearbySearchOption()
				.location(new LatLng(latitude, longitude)).keyword(keyword)
				.radius(1000).pageNum(pageIndex));
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Row positions run one ahead of listItems, so position - 1 picks the item.
				Object object = listItems.get(position - 1);
				Intent intent=new Intent(mActivity,MapViewActivity.class);
				// Shop beans pass only address, phone and name. POI items with a location also
				// pass their coordinates.
				if(object instanceof BaseBean){
					BaseBean bean=(BaseBean) object;
					intent.putExtra("add", bean.getAddress());
					intent.putExtra("tel",bean.getMobile());
					intent.putExtra("title",bean.getName());
				}else{
					PoiInfo info=(PoiInfo) object;					
					if(info.location!=null){
						intent.putExtra("lat", info.location.latitude);
						intent.putExtra("lng", info.location.longitude);
					}
					intent.putExtra("add", info.address);
					intent.putExtra("tel",info.phoneNum);
					intent.putExtra("title",info.name);
				}	
				mActivity.startActivity(intent);
			}
		});

		listView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Refresh starts no new search; it only stops the indicators and stamps the time
				// after 300 ms.
				Handler mHandler = new Handler(getMainLooper());
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						listView.stopRefresh();
						listView.stopLoadMore();
						listView.setRefreshTime(DateUtils.getCurrentTime());
					}
				}, 300);
			}

			@Override
			public void onLoadMore() {
				// More pages are requested only while the last page (poiResults holds only that
				// page) came back full. Otherwise pull-to-load is turned off for good.
				if (pageSize <= poiResults.size()) {
					pageIndex++;
					poiSearch.searchNearby(new PoiNearbySearchOption()
							.location(new LatLng(latitude, longitude))
							.keyword(keyword).radius(1000).pageNum(pageIndex));
					Handler mHandler = new Handler();
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							listView.stopRefresh();
							listView.stopLoadMore();
							listView.setRefreshTime(DateUtils.getCurrentTime());
						}
					}, 300);
				} else {
					Toast.makeText(mActivity, "亲，没有更多数据了！",Toast.LENGTH_LONG).show();
					listView.setPullLoadEnable(false);
				}
			}
		});
		// 反Geo搜索
		LatLng geolat = new LatLng(latitude, longitude);
		ReverseGeoCodeOption option = new ReverseGeoCodeOption();
		option.location(geolat);
		// The reverse geocode result goes nowhere, because both listener callbacks are empty.
		GeoCoder coder = GeoCoder.newInstance();
		coder.reverseGeoCode(option);
		coder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult arg0) {
			}

			@Override
			public void onGetGeoCodeResult(GeoCodeResult arg0) {
			}
		});
	}

	/**
	 * Builds a request map keyed by the keyword. The map is local and is not sent from here.
	 */
	public void buildParams() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("classify1", keyword);
	}

	@Override
	public void onResult(String url, JSONObject object, AjaxStatus status,
			LoadingDialog dialog) {
		// Parses a successful body's data as an array of shop beans, adds them to shopBeans, then
		// appends the whole of shopBeans to listItems.
		if (object != null) {
			Response response = JsonUtils.fromJson(object.toString(),
					Response.class);
			if (response.isSuccess()) {
				JSONArray array = (JSONArray) response.getData();
				for (int i = 0; i < array.size(); i++) {
					BaseBean baseBean = JsonUtils.fromJson(array.getString(i),
							BaseBean.class);
					shopBeans.add(baseBean);
				}
				listItems.addAll(shopBeans);
				adapter.setItems(listItems);
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Releases the POI search created in onCreate.
		poiSearch.destroy();
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every item is reported as handled, and only home finishes the activity.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return true;
	}
}
