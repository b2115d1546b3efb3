/*
 * Builds the launcher's two pages at start: the TabHost is set up before MainPagerAdapter receives
 * it, and each addTab joins an indicator, a tab spec and a fragment, with both fragments also
 * stored on the adapter. Taps on the indicators go to the TabHost through TabClickListener.
 * Activity results are passed on to currentFragment from BaseActivity.
 */
package com.norronix.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TabHost;

import com.norronix.R;
import com.norronix.bean.TabViewItem;

import unnamed.BaseActivity;
import unnamed.MainFragment;
import unnamed.MainPagerAdapter;
import unnamed.MyFragment;

/**
 * The launcher: a bottom TabHost and a ViewPager kept in step by MainPagerAdapter, with the home
 * page (tab 0) and the "My" page (tab 1). After a payment the caller sets
 * "user_pay_update_my_fragment" and the screen opens on the "My" tab.
 */
public class MainTabActivity extends BaseActivity {

	private TabHost tabHost;
	private ViewPager viewPager;
	private MainPagerAdapter pagerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		actionbar.setDisplayHomeAsUpEnabled(false);
		actionbar.setTitle(R.string.app_name);

		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		// setup() must run before any tab is added, as a TabHost found by id has no tab widget
		// wired until then.
		tabHost.setup();
		viewPager = (ViewPager) findViewById(R.id.pager);
		pagerAdapter = new MainPagerAdapter(this, tabHost, viewPager);

		TabViewItem homeTab = new TabViewItem(getString(R.string.main_group_tab_main_item_title),
				R.drawable.main_group_main_item_selector);
		TabViewItem myTab = new TabViewItem(getString(R.string.main_group_tab_my_item_title),
				R.drawable.main_group_my_item_selector);
		// Each fragment is created before its addTab call; the order of the two addTab calls fixes
		// the tab indices 0 and 1 used below.
		pagerAdapter.homeFragment = MainFragment.newInstance();
		pagerAdapter.addTab(homeTab, tabHost.newTabSpec("home"), pagerAdapter.homeFragment, null);
		pagerAdapter.myFragment = MyFragment.newInstance();
		pagerAdapter.addTab(myTab, tabHost.newTabSpec("my"), pagerAdapter.myFragment, null);
		// A tap on an indicator selects its tab, whichever widget holds the indicators.
		homeTab.getTabView().setOnClickListener(new TabClickListener(0));
		myTab.getTabView().setOnClickListener(new TabClickListener(1));

		// Checked after both tabs exist, since setCurrentTab(1) needs the second tab; without the
		// extra the TabHost stays on tab 0.
		if (getIntent().getBooleanExtra("user_pay_update_my_fragment", false)) {
			tabHost.setCurrentTab(1);
		}
	}

	/**
	 * Holds a fixed tab index matching the addTab order above.
	 */
	private class TabClickListener implements View.OnClickListener {
		private final int index;

		TabClickListener(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			tabHost.setCurrentTab(index);
		}
	}

	/**
	 * The pages start their screens through this activity, so their results arrive here and are
	 * handed on to the page on show.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// currentFragment comes from BaseActivity; when it is null the result stops here.
		if (currentFragment != null) {
			currentFragment.onActivityResult(requestCode, resultCode, data);
		}
	}
}
