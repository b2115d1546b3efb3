/*
 * Lists either all provinces or the cities of one province, chosen by the "select_province" extra,
 * and returns the tapped entry to the caller through setResult. Province mode returns
 * "province_id" and "province_name". City mode needs "province_id" in the starting intent and
 * returns only "city_name".
 */
package com.norronix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norronix.R;
import com.norronix.bean.City;

import java.util.ArrayList;

import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.CityAdapter;
import unnamed.CityRepository;

/**
 * 省市选择 activity
 *
 */
public class SelectProvinceActivity extends BaseActivity {

	/** 省市列表 */
	private ListView provinceList;
	/** 省市列表适配器 */
	private CityAdapter cityAdapter;
	/** 标识是否是选择省 */
	private boolean isProvinceMode;
	/** 城市数据 */
	private ArrayList<City> cities = new ArrayList<City>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_province_activity_layout);

		// Without the extra the screen runs in city mode.
		isProvinceMode = getIntent().getBooleanExtra("select_province", false);

		if (isProvinceMode) {
			mActivity.getActionBar().setTitle(AppUtils.getString2(R.string.select_province));
			cities = CityRepository.getInstance(mActivity).getProvinces();
		} else {
			mActivity.getActionBar().setTitle(AppUtils.getString2(R.string.select_city));
			cities = CityRepository.getInstance(mActivity).getCities(getIntent().getStringExtra("province_id"));
		}

		provinceList = (ListView) findViewById(R.id.province_listview);
		cityAdapter = new CityAdapter(mActivity, cities);
		provinceList.setAdapter(cityAdapter);

		provinceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// The position indexes cities directly, which is the same list given to
				// CityAdapter.
				if (isProvinceMode) {
					Intent intent = new Intent();
					intent.putExtra("province_id", cities.get(position).getId());
					intent.putExtra("province_name", cities.get(position).getName());
					mActivity.setResult(RESULT_OK, intent);
				} else {
					Intent intent = new Intent();
					intent.putExtra("city_name", cities.get(position).getName());
					mActivity.setResult(RESULT_OK, intent);
				}
				// The screen closes right after one tap with RESULT_OK, so each launch picks a
				// single entry.
				mActivity.finish();
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Leaving through home sets no result, so the caller receives RESULT_CANCELED.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return true;
	}
}
