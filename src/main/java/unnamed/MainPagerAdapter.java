/*
 * Keeps a TabHost and a ViewPager in step and supplies the fragments the pager shows. The
 * constructor registers this object as the tab host's change listener and as the pager's adapter
 * and page listener, so a tab switch moves the pager and a swipe moves the tab. Each addTab call
 * adds one page to the count. getItem creates the home fragment at position 0 and the second
 * fragment at position 1 on first use and keeps each in a public field. The fragment the pager
 * makes primary is also handed to MainTabActivity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.norronix.bean.TabViewItem;
import com.norronix.main.MainTabActivity;

import java.util.ArrayList;

public class MainPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener,TabHost.OnTabChangeListener{
	/**
	 * One entry per addTab call; its size is the page count.
	 */
	private final ArrayList<TabInfo> tabInfos = new ArrayList<TabInfo>();
	/**
	 * Stays -1 until the first onPageSelected.
	 */
	public int selectedPosition = -1;
	public final TabHost tabHost;
	private final ViewPager viewPager;
	private final Activity activity;
	
	public MainFragment homeFragment;
	public MyFragment myFragment;
	
	public MainPagerAdapter(FragmentActivity activity, TabHost tabHost, ViewPager viewPager) {
		super(activity.getSupportFragmentManager());
		this.activity = activity;
		this.tabHost = tabHost;
		this.viewPager = viewPager;
		this.tabHost.setOnTabChangedListener(this);
		this.viewPager.setAdapter(this);
		this.viewPager.setOnPageChangeListener(this);
	}
	
	/**
	 * 添加tab选项
	 */
	public void addTab(TabViewItem tabItem,TabHost.TabSpec tabSpec,Fragment fragment,Bundle args){
		// Tab content is an empty view because the pager, not the TabHost, shows the page.
		tabSpec.setContent(new ContextTabContentFactory(activity));
		View tabView = tabItem.setprepareTabView(activity);
		tabSpec.setIndicator(tabView);
		final String tag = tabSpec.getTag();
		final TabInfo info = new TabInfo(tag, fragment, args);
		tabInfos.add(info);
		tabHost.addTab(tabSpec);
		// Lets the pager see the larger getCount after the tab is added.
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return tabInfos.size();
	}

	@Override
	public int getItemPosition(Object object) {//页面位置不变
		// Returning POSITION_UNCHANGED keeps the pager from rebuilding pages on the
		// notifyDataSetChanged calls this class makes.
		return POSITION_UNCHANGED;
	}

	@Override
	public Fragment getItem(int position) {
		final TabInfo info = tabInfos.get(position);
		BaseFragment fragment = null;
		// Only positions 0 and 1 produce a fragment; each is created once and then reused from its
		// field.
		switch (position) {
		case 0:
			if (homeFragment == null) {
				homeFragment = MainFragment.newInstance();
        	}
			fragment = homeFragment;
			break;
		case 1:
			if (myFragment == null) {
				myFragment = MyFragment.newInstance();
			}
			fragment = myFragment;
			break;
		default:
			break;
		}
		return fragment;
	}
	
	@Override
	public void onTabChanged(String tabId) {
		if(null==tabHost||viewPager==null)
			return;
		final int position = tabHost.getCurrentTab();
		// Passing false switches pages without the scroll animation.
		viewPager.setCurrentItem(position,false);
		notifyDataSetChanged();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		try {
			selectedPosition = position;
			TabWidget widget = tabHost.getTabWidget();
			int oldFocusability = widget.getDescendantFocusability();
			// Focus to the tab widget's children is blocked while the current tab is set, then the
			// earlier setting is restored.
			widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
			tabHost.setCurrentTab(position);
			// Keeps up to three pages on each side of the current one alive.
			viewPager.setOffscreenPageLimit(3);
			widget.setDescendantFocusability(oldFocusability);
			notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
	
	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		// The cast assumes every page is a BaseFragment, which holds for the fragments getItem
		// returns.
		if(activity instanceof MainTabActivity)
			((MainTabActivity) activity).currentFragment = (BaseFragment)object;
		super.setPrimaryItem(container, position, object);
	}

	/**
	 * Holds the tag, fragment and arguments passed to addTab for one tab.
	 */
	static final class TabInfo {
		private final String tag;
		private final Fragment fragment;
		@SuppressWarnings("unused")
		private final Bundle args;
		TabInfo(String tag, Fragment fragment, Bundle args) {
			this.tag = tag;
			this.fragment = fragment;
			this.args = args;
		}
	}
	
	static class ContextTabContentFactory implements TabHost.TabContentFactory{
		private final Context context;
		public ContextTabContentFactory(Context context){
			this.context = context;
		}
		@Override
		public View createTabContent(String tag) {
			View v = new View(context);
			v.setMinimumWidth(0);
			v.setMinimumHeight(0);
			return v;
		}
	}
}
