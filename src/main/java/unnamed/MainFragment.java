/*
 * Builds the home tab: a six-image carousel that advances every three seconds, two banner lists,
 * and a grid of type items that open further screens. onCreateView only binds views;
 * onActivityCreated then attaches the adapters, loads type items from a cached object file or from
 * TypeItemLoader, and builds the carousel pages. A Timer posts to pageHandler, which moves
 * guidePager, while PageChangeListener records currentPage and repaints the indicator dots, so
 * timed and swiped page changes share one position. The Timer is cancelled in onDestroyView.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.norronix.R;
import com.norronix.activity.ItemGroupActivity;
import com.norronix.activity.LiveToolsActivity;
import com.norronix.activity.SearchActivity;
import com.norronix.addfans.activity.AddFansListActivity;
import com.norronix.bean.TypeItem;
import com.norronix.customview.CustomGridView;
import com.norronix.customview.CustomListView;
import com.norronix.user.MyMessageActivity;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class MainFragment extends BaseFragment
	implements View.OnClickListener{

	// 底部menu项
	private CustomListView itemListView;
	private CustomListView workListView;

	private RelativeLayout searchLayout;
	// 底部item适配器
	private LifeBannerAdapter itemAdapter;
	// 底部文字适配器
	private WorkBannerAdapter workAdapter;
	
	// 轮播
	private ArrayList<View> pages = new ArrayList<View>();//滑动页面
	private ImageView[] indicators; //底部原点集合
	/**
	 * Number of carousel pages built by initGuidePages; it indexes guideImageIds, so it cannot
	 * exceed that array's six entries, and pageHandler's wrap test assumes the last index is 5.
	 */
	private int pageCount = 6;
	private ViewPager guidePager = null;
	/**
	 * Cleared while the user drags the carousel and set again when it settles or goes idle; only
	 * PageChangeListener reads and writes it.
	 */
	private boolean pageAtEdge;
	// 底部小圆点 
	private ViewGroup indicatorContainer;
	
	/**
	 * One drawable per carousel page, in display order; page i of initGuidePages uses entry i.
	 */
	private int[] guideImageIds = new int[]{
		R.drawable.main_guide_item1, R.drawable.main_guide_item2, R.drawable.main_guide_item3,
		R.drawable.main_guide_item4, R.drawable.main_guide_item5, R.drawable.main_guide_item6
	};
	
	// 消息
	private ImageView messageIcon;
	
	// 二级菜单项	
	public ArrayList<TypeItem> typeItems = new ArrayList<TypeItem>();
	private CustomGridView typeGrid;
	private MainMenuAdapter typeAdapter;
	
	/** 当前主界面在第几页 */
	private int currentPage = 0;
	private ImageView messageButton;
	/**
	 * Started by initGuidePages and cancelled in onDestroyView; it stays null until the pages are
	 * built.
	 */
	private Timer pageTimer;
	
	public static MainFragment newInstance(){
		return new MainFragment();
	}
	
	/**
	 * Runs after onCreateView, so every view field is already bound. guidePager must have its
	 * adapter before initGuidePages runs, because that method calls notifyDataSetChanged on it and
	 * starts the timer.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// 底部banner
		itemAdapter = new LifeBannerAdapter(hostActivity);
		workAdapter = new WorkBannerAdapter(hostActivity);
		// 记录app 首次打开时间
		SharedPrefs.putLong(hostActivity, 
				"app_first_open_time", System.currentTimeMillis());
		
		itemListView.setAdapter(itemAdapter);
		workListView.setAdapter(workAdapter);
		
		searchLayout.setOnClickListener(this);
		messageButton.setOnClickListener(this);

		// 轮播图片
		guidePager.setAdapter(new GuidePagerAdapter());
		guidePager.setOnPageChangeListener(new PageChangeListener());
		
		// 二级菜单
		typeAdapter = new MainMenuAdapter(hostActivity);
		// A cached list is shown at once; when the cache yields null or an empty list,
		// TypeItemLoader is asked, and its callback swaps in the loaded list. Either way typeItems
		// and the adapter hold the same list that setItemClickListener indexes by position.
		typeItems = (ArrayList<TypeItem>)ImageCache.readObjectFile("app_type_data");
		typeGrid.setAdapter(typeAdapter);

		if (typeItems == null || typeItems.size() == 0) {
			new TypeItemLoader(hostActivity, 0, new TypeItemLoader.TypeLoadListener() {
				
				@Override
				public void onTypeLoaded(ArrayList<TypeItem> items) {
					typeItems = items;
					typeAdapter.setItems(typeItems);
					typeAdapter.notifyDataSetChanged();
				}
			});
		} else {
			typeAdapter.setItems(typeItems);
			typeAdapter.notifyDataSetChanged();
		}
		itemListView.setFocusable(false);
		typeGrid.setFocusable(false);
		workListView.setFocusable(false);
		// 初始化轮播图片
		initGuidePages();
		setItemClickListener();
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.main_fragment_layout, null);
		
		searchLayout = (RelativeLayout)view.findViewById(R.id.search);
		itemListView = (CustomListView)view.findViewById(R.id.main_activity_item_listview);
		workListView = (CustomListView)view.findViewById(R.id.main_activity_work_item_listview);
		indicatorContainer = (ViewGroup)view.findViewById(R.id.main_viewGroup);
		guidePager = (ViewPager)view.findViewById(R.id.main_guidePages);
		typeGrid = (CustomGridView)view.findViewById(R.id.main_activity_item_gridview);
		messageButton = (ImageView)view.findViewById(R.id.main_fragment_message);
		return view;
	}
	
	/**
	 * Inflates one page per image into pages, which GuidePagerAdapter then hands out by position,
	 * and then adds one indicator dot per page.
	 */
	private void initGuidePages() {
		LayoutInflater inflater = hostActivity.getLayoutInflater();
		for(int i = 0; i < pageCount; i++) {
			View view = inflater.inflate(R.layout.main_viewpager_page1, null);
			ImageView image = (ImageView)view.findViewById(R.id.guide_bg);
			image.setBackgroundDrawable(hostActivity.getResources().getDrawable(guideImageIds[i]));
			pages.add(view);
			image.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			});
		}
	    guidePager.getAdapter().notifyDataSetChanged();   
	    initIndicators();
		// 每3秒切换一次轮播页，视图销毁时停止
		pageTimer = new Timer();
		// The task runs on the Timer's own thread, so it only posts a message and pageHandler
		// moves the pager. The first tick comes after 3000 ms, then one every 3000 ms.
		pageTimer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				pageHandler.sendEmptyMessage(0);
			}
		}, 3000, 3000);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cancelling stops further posts to pageHandler once the pager view is gone.
		if (pageTimer != null) {
			pageTimer.cancel();
		}
	}
	
	/**
	 * Advances one page from currentPage and wraps after the last: with six pages it goes 0→1 …
	 * 4→5, then 5→0. setCurrentItem triggers onPageSelected, which updates currentPage for the
	 * next tick.
	 */
	final Handler pageHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			if (currentPage < 5) {
				guidePager.setCurrentItem(currentPage + 1);
			} else {
				guidePager.setCurrentItem(0);
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Creates one dot per entry in pages, so it must run after pages is filled. Dot 0 starts
	 * focused because the pager opens on page 0; the margins are 6 pixels on each side.
	 */
	private void initIndicators() {
		indicators = new ImageView[pages.size()];
		
		for (int i = 0; i < pages.size(); i++) {
			ImageView imageView = new ImageView(hostActivity);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, 
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.gravity = Gravity.RIGHT;
			layoutParams.setMargins(6, 6, 6, 6);
			imageView.setLayoutParams(layoutParams);

			indicators[i] = imageView;
			if (i == 0) {
				indicators[i].setBackgroundResource(R.drawable.page_indicator_focused);
			} else {
				indicators[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
			}

			indicatorContainer.addView(imageView);
		}
		
	}
	

	/**
	 * Keeps currentPage and the dots in step with the pager, whether the change came from a swipe
	 * or from pageHandler.
	 */
	class PageChangeListener implements ViewPager.OnPageChangeListener {
		 
		@Override
		public void onPageScrollStateChanged(int state) {
			// pageAtEdge is false only while a drag is in progress; the idle and settling states
			// both set it.
			switch (state) {
			case ViewPager.SCROLL_STATE_IDLE:
				if (guidePager.getCurrentItem() == guidePager.getAdapter()
						.getCount() - 1 && !pageAtEdge) {

				}
				pageAtEdge = true;
				break;
			case ViewPager.SCROLL_STATE_DRAGGING:
				pageAtEdge = false;
				break;
			case ViewPager.SCROLL_STATE_SETTLING:
				pageAtEdge = true;
				break;

			}

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int pageIdx) {
			// Storing the index lets the timer continue from a page the user swiped to. The loop
			// leaves only the selected dot focused: for pageIdx 2, dot 2 gets the focused drawable
			// and dots 0, 1, 3, 4 and 5 get the unfocused one.
			currentPage = pageIdx;
			// 当页卡滑动时对应的底部原点进行相应效果
			for (int i = 0; i < indicators.length; i++) {
				indicators[pageIdx].setBackgroundResource(R.drawable.page_indicator_focused);

				if (pageIdx != i) {
					indicators[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
				}
			}

		}

	}
	
	/**
	 * Serves the pre-built views in pages instead of creating views; each page view is also its
	 * own key object, which is why isViewFromObject compares by identity.
	 */
	class GuidePagerAdapter extends PagerAdapter{
		

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		
		@Override
		public int getItemPosition(Object object) {
			// The default PagerAdapter answer is POSITION_UNCHANGED, so notifyDataSetChanged never
			// reorders or drops existing pages.
			return super.getItemPosition(object);
		}
		
		/**
		 * Only detaches the view; it stays in pages, so instantiateItem can add the same view
		 * again.
		 */
		@Override
		public void destroyItem(View view, int position, Object object) {
			((ViewPager)view).removeView(pages.get(position));
		}
		
		@Override
		public Object instantiateItem(View view, int position) {
			((ViewPager)view).addView(pages.get(position));
			
			return pages.get(position); 
		}
		
		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
			
		}
		
		@Override
		public Parcelable saveState() {
			// No adapter state is saved, and restoreState ignores whatever it is given.
			return null;
		}
		
		@Override
		public void startUpdate(View view) {
			
		}
		
		@Override
		public void finishUpdate(View view) {
			
		}
	}

	/**
	 * Both buttons launch their screen only when hostActivity.checkActive() returns true; other
	 * ids are ignored.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.search:
			if (hostActivity.checkActive()) {
				Intent intent = new Intent(hostActivity, SearchActivity.class);
				hostActivity.startActivity(intent);
			}
			break;
		case R.id.main_fragment_message:
			if (hostActivity.checkActive()) {
				Intent intent = new Intent(hostActivity, MyMessageActivity.class);
				hostActivity.startActivity(intent);
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Must run after typeGrid is bound and typeItems is set, since clicks index typeItems by grid
	 * position. The item name is compared with localized strings: the add-fans and tools names
	 * open their own screens, and every other name opens ItemGroupActivity with the item's name
	 * and id.
	 */
	public void setItemClickListener() {
		
		typeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String name = typeItems.get(position).getName();
				if (name.equals(AppUtils.getString2(R.string.main_item_addfans_text))) {
					if (hostActivity.checkActive()) {
						Intent intent = new Intent(hostActivity, AddFansListActivity.class);
						hostActivity.startActivity(intent);
					}
				} else if (name.equals(AppUtils.getString2(R.string.main_item_tools_text))) {
					if (hostActivity.checkActive()) {
						Intent intent = new Intent(hostActivity, LiveToolsActivity.class);
						intent.putExtra("title", name);
						hostActivity.startActivity(intent);
					}
				} else {
					if (hostActivity.checkActive()) {
						Intent intent = new Intent(hostActivity, ItemGroupActivity.class);
						intent.putExtra("main_item_title", name);
						intent.putExtra("main_item_id", typeItems.get(position).getId());
						hostActivity.startActivity(intent);
					}
				}
			}
		});
	}
}
