/*
 * Shows a fixed list of industry names and returns the tapped one to the caller. loadIndustries
 * fills the list before the adapter is attached. A tap puts the name in the result intent under
 * industry_select_name, sets RESULT_OK and finishes, so the caller reads it in onActivityResult.
 */
package com.norronix.addfans.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norronix.R;

import java.util.ArrayList;

import unnamed.BaseActivity;
import unnamed.ViewFinder;

public class IndustrySelectActivity extends BaseActivity
{
	/**
	 * Shared by the adapter and the click listener; a list position indexes it directly because
	 * the list has no header.
	 */
	private ArrayList<String> industries = new ArrayList<String>();
	private IndustryAdapter industryAdapter;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.industry_select_activity_layout);
		listView = (ListView) findViewById(R.id.industry_select_listview);
		mActivity.setActionBarTitle("选择行业");
		// Filled before setAdapter so the first getCount already sees all entries.
		loadIndustries();
		industryAdapter = new IndustryAdapter();
		listView.setAdapter(industryAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Intent intent = new Intent();
				intent.putExtra("industry_select_name", industries.get(position));
				mActivity.setResult(Activity.RESULT_OK, intent);
				mActivity.finish();
			}
		});
	}

	/**
	 * Appends on every call, so a second call would list each name twice; onCreate calls it once.
	 */
	public void loadIndustries()
	{
		industries.add("电器行业");
		industries.add("电子行业");
		industries.add("服装行业");
		industries.add("广告行业");
		industries.add("机械行业");
		industries.add("塑胶塑料行业");
		industries.add("物流行业");
		industries.add("五金行业");
		industries.add("茶业");
		industries.add("电力行业");
		industries.add("房地产行业");
		industries.add("钢类行业");
		industries.add("酒业");
		industries.add("矿业");
		industries.add("礼品工艺");
		industries.add("皮具皮革");
		industries.add("能源行业");
		industries.add("汽车配件");
		industries.add("化妆品行业");
		industries.add("化工行业");
		industries.add("家具家私");
		industries.add("建材装饰");
		industries.add("建筑装修");
		industries.add("门窗行业");
		industries.add("石化石油");
		industries.add("食品行业");
		industries.add("鞋业");
		industries.add("医疗器械");
		industries.add("珠宝首饰");
		industries.add("设计行业");
		industries.add("陶瓷行业");
		industries.add("体育健身");
		industries.add("投资行业");
		industries.add("医药制药行业");
		industries.add("仪器仪表行业");
		industries.add("印刷行业");
		industries.add("照明灯具");
		industries.add("种植养殖");
	}

	/**
	 * Serves the industries list by position; the item id is just the position.
	 */
	public class IndustryAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			return industries.size();
		}

		@Override
		public Object getItem(int position)
		{
			return industries.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// A fresh row is inflated for every position, using the province row layout and its
			// province_name text view.
			View view = LayoutInflater.from(mActivity).inflate(R.layout.province_item_view, null);
			TextView name = (TextView) ViewFinder.find(view, R.id.province_name);
			name.setText(industries.get(position));
			return view;
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		case android.R.id.home:
			finish();
			break;
		}
		// Returns true for every item, so all menu events count as handled; only home closes the
		// screen.
		return true;
	}
}
