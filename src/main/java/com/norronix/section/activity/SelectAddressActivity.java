/*
 * Offers a two-level province and city picker in one ListView. Provinces come from CityRepository,
 * with an extra entry of id "0" put first. Tapping that entry returns its name at once. Tapping
 * another province swaps the list to that province's cities, and tapping a city returns "province
 * city". Both results go back as "select_address_result" with RESULT_OK.
 */
package com.norronix.section.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norronix.R;
import com.norronix.base.BasicActivity;
import com.norronix.bean.City;

import java.util.ArrayList;

import unnamed.CityRepository;
import unnamed.CityAdapter;
import unnamed.AppUtils;

public class SelectAddressActivity extends BasicActivity {
	
	private ListView provinceListView;
	
	private ArrayList<City> cities = new ArrayList<City>();
	
	private CityAdapter provinceAdapter;
	
	/**
	 * Starts true and turns false after the first tap; nothing sets it back.
	 */
	private boolean atProvinceLevel = true;
	
	private String selectedProvince, selectedCity, selectedAddress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_province_activity_layout);
		mActivity.getActionBar().setTitle(AppUtils.getString(R.string.select_province));
		cities = CityRepository.getInstance(mActivity).getProvinces();
		City city = new City();
		city.setName("全国");
		city.setId("0");
		// Inserted at index 0 so the whole-country choice is the first row.
		cities.add(0, city);
		provinceListView = (ListView) findViewById(R.id.province_listview);
		provinceAdapter = new CityAdapter(mActivity, cities);
		provinceListView.setAdapter(provinceAdapter);
		provinceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				if(atProvinceLevel){
					if(cities.get(position).getId().equals("0")){
						selectedProvince = cities.get(position).getName();
						Intent intent = new Intent();
						intent.putExtra("select_address_result", selectedProvince);
						mActivity.setResult(Activity.RESULT_OK, intent);
						mActivity.finish();
					}else{
						selectedProvince = cities.get(position).getName();
						// cities is replaced so later taps index into the city list; the adapter
						// is given the same list and then refreshed.
						cities = CityRepository.getInstance(mActivity).getCities(cities.get(position).getId());
						provinceAdapter.setCities(cities);
						provinceAdapter.notifyDataSetChanged();
					}
					atProvinceLevel = false;
				}else{
					selectedCity = cities.get(position).getName();
					// For example, province "A" and city "B" give "A B".
					selectedAddress = selectedProvince + " " + selectedCity;
					Intent intent = new Intent();
					intent.putExtra("select_address_result", selectedAddress);
					mActivity.setResult(Activity.RESULT_OK, intent);
					mActivity.finish();
				}
			}});
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() == android.R.id.home){
			finish();
		}
		// Only home finishes here, and since setResult was not called, the caller gets
		// RESULT_CANCELED; true is returned for every item.
		return true;
	}
}
