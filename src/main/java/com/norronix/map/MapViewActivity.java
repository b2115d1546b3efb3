/*
 * Shows one place on a Baidu map: onCreate reads the extras, fills the name, address and phone
 * rows, then either marks the given coordinates at once or starts the geocoder. Geocoding is
 * asynchronous, and one listener handles both steps: for "search_in_city" a reverse lookup of the
 * current position gives the city, and its result starts the forward lookup of the address in that
 * city. The MapView follows the activity lifecycle, and the geocoder is released in onDestroy.
 */
package com.norronix.map;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.norronix.R;
import com.norronix.app.AlsdApplication;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import unnamed.BaseActivity;
import unnamed.SharedPrefs;

/**
 * 地图: shows one place with its name, address and phone. A POI comes with its coordinates
 * ("lat"/"lng"); an entry comes with only its address ("add"), which is looked up with the
 * geocoder, within the current city when "type" is "search_in_city". "tel" may be empty.
 */
public class MapViewActivity extends BaseActivity implements View.OnClickListener {
	private MapView mapView;
	private BaiduMap baiduMap;
	private TextView titleText, addressText, telText;
	private GeoCoder geoCoder;
	private String title, address, tel, type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_view);
		title = getIntent().getStringExtra("title");
		address = getIntent().getStringExtra("add");
		tel = getIntent().getStringExtra("tel");
		type = getIntent().getStringExtra("type");
		// Falls back to the default title when the "title" extra is null or empty.
		mActivity.getActionBar().setTitle(title != null && !title.equals("") ? title : getString(R.string.map_view_title));

		mapView = (MapView) findViewById(R.id.map_view);
		baiduMap = mapView.getMap();
		titleText = (TextView) findViewById(R.id.map_view_name);
		addressText = (TextView) findViewById(R.id.map_view_address);
		telText = (TextView) findViewById(R.id.map_view_tel);
		titleText.setText(title);
		addressText.setText(address);
		// The phone row is shown and clickable only for a non-empty number, so onClick never runs
		// with tel null.
		if (tel != null && !tel.equals("")) {
			telText.setText(getString(R.string.map_view_tel) + tel);
			telText.setVisibility(View.VISIBLE);
			telText.setOnClickListener(this);
		} else {
			telText.setVisibility(View.GONE);
		}

		// Both keys must be present; with one missing the screen goes to the address lookup, and a
		// value of 0 is shown as given.
		if (getIntent().hasExtra("lat") && getIntent().hasExtra("lng")) {
			showPlace(new LatLng(getIntent().getDoubleExtra("lat", 0), getIntent().getDoubleExtra("lng", 0)));
		} else if (address != null && !address.trim().equals("")) {
			// A blank address counts as missing, so with no coordinates the only result is the
			// not-found message.
			locateAddress();
		} else {
			Toast.makeText(mActivity, R.string.map_view_not_found, Toast.LENGTH_LONG).show();
		}
	}

	/** Centres the map on the place and marks it. */
	private void showPlace(LatLng point) {
		baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(point, 16));
		baiduMap.addOverlay(new MarkerOptions().position(point).title(title)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_marker)));
	}

	/** Geocodes the address; "search_in_city" first finds the city of the current location. */
	private void locateAddress() {
		geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				// A failed reverse lookup leaves city empty, so the address is then searched
				// without a city rather than dropped.
				String city = "";
				if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
					city = result.getAddressDetail().city;
				}
				geoCoder.geocode(new GeoCodeOption().city(city).address(address));
			}

			@Override
			public void onGetGeoCodeResult(GeoCodeResult result) {
				// A null or failed result shows the message and leaves the map without a marker.
				if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
					Toast.makeText(mActivity, R.string.map_view_not_found, Toast.LENGTH_LONG).show();
					return;
				}
				showPlace(result.getLocation());
			}
		});
		if ("search_in_city".equals(type)) {
			// The reverse lookup runs first and its listener above issues the forward geocode, so
			// only one request is in flight at a time.
			geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(currentLocation()));
		} else {
			geoCoder.geocode(new GeoCodeOption().city("").address(address));
		}
	}

	/** The last known location, else the stored one, else the default centre (Changsha). */
	private LatLng currentLocation() {
		AlsdApplication app = (AlsdApplication) getApplication();
		// A location with latitude or longitude exactly 0 counts as none, so the stored pair is
		// tried next.
		if (app.lastLocation != null && app.lastLocation.getLatitude() != 0 && app.lastLocation.getLongitude() != 0) {
			return new LatLng(app.lastLocation.getLatitude(), app.lastLocation.getLongitude());
		}
		try {
			// Any exception while reading or parsing the stored pair falls through to the fixed
			// point below.
			return new LatLng(Double.parseDouble(SharedPrefs.getString(mActivity, "latitude")),
					Double.parseDouble(SharedPrefs.getString(mActivity, "longitude")));
		} catch (Exception e) {
			return new LatLng(28.164728, 113.038896);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.map_view_tel) {
			// Trimmed so stray spaces stay out of the tel: URI; ACTION_CALL dials at once rather
			// than opening the dialer and needs the CALL_PHONE permission.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel.trim()));
			startActivity(intent);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		// Every menu item is reported as handled, but only Home acts.
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		// The map pauses before the activity, and onDestroy tears it down before super, the
		// reverse of the onResume order.
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// geoCoder exists only when the address path ran, hence the null check.
		if (geoCoder != null) {
			geoCoder.destroy();
		}
		mapView.onDestroy();
		super.onDestroy();
	}
}
