/*
 * Shows a fixed catalogue of web tools as three expandable sections of a sectioned list. onCreate
 * builds the list and its adapter, then loadTools creates every entry from a string resource, a
 * web address and an icon, fills one list per section and hands each list to one of the adapter's
 * three groups. onCreate expands the groups only after loadTools has put them into the adapter, so
 * every section opens already expanded. Nothing is fetched at run time; the whole catalogue is
 * rebuilt in code each time the screen is created.
 */
package com.norronix.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.norronix.R;
import com.norronix.bean.ToolsBean;
import com.norronix.customview.SectionTitleListView;

import java.util.ArrayList;

import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.ToolsSectionAdapter;

/**
 * The three ArrayList fields hold the entries of each section and are handed to the adapter's
 * groups in loadTools; they start empty and are only appended to.
 */
public class LiveToolsActivity extends BaseActivity{
	private SectionTitleListView listView;
	private ToolsSectionAdapter adapter;
	/**
	 * Nine entries for the first section, appended in the order of the add calls in loadTools.
	 */
	private ArrayList<ToolsBean> lifeTools = new ArrayList<ToolsBean>();
	/**
	 * Nine entries for the section placed between the other two.
	 */
	private ArrayList<ToolsBean> baziTools = new ArrayList<ToolsBean>();
	/**
	 * Fifteen entries for the last section; 9 + 9 + 15 gives the 33 entries built in loadTools.
	 */
	private ArrayList<ToolsBean> parentingTools = new ArrayList<ToolsBean>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.live_tools_activity_layout);
		// The action bar title is whatever string the launching intent passed under the "title"
		// extra.
		mActivity.getActionBar().setTitle(getIntent().getStringExtra("title"));
	
		listView = (SectionTitleListView) findViewById(R.id.live_tools_listview);
		// Inflating with the list as parent but attachToRoot false gives the header layout params
		// resolved against the list without adding it as a child; the list view receives it
		// through setHeaderView.
		listView.setHeaderView(getLayoutInflater().inflate(
				R.layout.section_title_view, listView, false));
		
		// Passing null drops the drawable normally shown beside each group.
		listView.setGroupIndicator(null);
		// A transparent selector means a pressed row shows no highlight.
		listView.setSelector(R.color.transparent);
		listView.setVisibility(View.VISIBLE); 
		// The adapter is given the list view and has no filled groups yet; loadTools fills them.
		adapter=new ToolsSectionAdapter(mActivity, listView);
		listView.setAdapter(adapter);
		
		// Must run after setAdapter, because loadTools writes into the adapter's group fields and
		// then calls notifyDataSetChanged, and before the loop below, which can only expand groups
		// already present.
		loadTools();
		
		// getGroupCount reads the groups loadTools inserted; with the three sections in place, i
		// runs 0, 1, 2 and each one is expanded.
		for (int i=0; i<adapter.getGroupCount(); i++) {
            listView.expandGroup(i);
		}
	}
	
	/**
	 * Builds all 33 entries, sorts them into the three section lists and installs those lists in
	 * the adapter, then asks the list to redraw.
	 */
	public void loadTools() {
		// Creation order does not decide display order: this entry is created first but is the
		// eighth one added to lifeTools.
		ToolsBean guahaoItem = new ToolsBean();
		// Each title is resolved through AppUtils from a string resource, so it follows the device
		// language; the URL and icon are fixed per entry.
		guahaoItem.setTitle(AppUtils.getString(R.string.live_tools_item1));
		guahaoItem.setUrl("http://tx.lezone.com.cn/");
		guahaoItem.setDrawable(R.drawable.guahao);
		
		ToolsBean kuaidiItem = new ToolsBean();
		kuaidiItem.setTitle(AppUtils.getString(R.string.live_tools_item2));
		kuaidiItem.setUrl("http://m.46644.com/express/?tpltype=weixin");
		kuaidiItem.setDrawable(R.drawable.kuaidi);
		
		ToolsBean huocheItem = new ToolsBean();
		huocheItem.setTitle(AppUtils.getString(R.string.live_tools_item3));
		huocheItem.setUrl("http://m.46644.com/train/?tpltype=weixin");
		huocheItem.setDrawable(R.drawable.huoche);
		
		ToolsBean qicheItem = new ToolsBean();
		qicheItem.setTitle(AppUtils.getString(R.string.live_tools_item4));
		qicheItem.setUrl("http://m.46644.com/bus/?tpltype=weixin");
		qicheItem.setDrawable(R.drawable.qichexhaxun);
		
		ToolsBean gongjiaoItem = new ToolsBean();
		gongjiaoItem.setTitle(AppUtils.getString(R.string.live_tools_item5));
		gongjiaoItem.setUrl("http://m.46644.com/transit/?tpltype=weixin");
		gongjiaoItem.setDrawable(R.drawable.gongjiao);
		
		ToolsBean jipiaoItem = new ToolsBean();
		jipiaoItem.setTitle(AppUtils.getString(R.string.live_tools_item6));
		jipiaoItem.setUrl("http://m.46644.com/flight/?tpltype=weixin");
		jipiaoItem.setDrawable(R.drawable.jipiao);
		
		ToolsBean qichePriceItem = new ToolsBean();
		qichePriceItem.setTitle(AppUtils.getString(R.string.live_tools_item7));
		qichePriceItem.setUrl("http://auto.news18a.com/init.php?m=price&c=index&a=index&from=wangshangshiyongchaxun");
		qichePriceItem.setDrawable(R.drawable.qichebaojia);
		
		ToolsBean fangdaiItem = new ToolsBean();
		fangdaiItem.setTitle(AppUtils.getString(R.string.live_tools_item8));
		fangdaiItem.setUrl("http://m.46644.com/loan/?tpltype=weixin");
		fangdaiItem.setDrawable(R.drawable.fangdai);
		
		ToolsBean telItem = new ToolsBean();
		telItem.setTitle(AppUtils.getString(R.string.live_tools_item9));
		telItem.setUrl("http://m.46644.com/tel/?tpltype=weixin");
		telItem.setDrawable(R.drawable.changyongdianhua);
		
		ToolsBean bazhiItem = new ToolsBean();
		bazhiItem.setTitle(AppUtils.getString(R.string.live_tools_item10));
		bazhiItem.setUrl("http://m.46644.com/bazi/?tpltype=weixin");
		bazhiItem.setDrawable(R.drawable.shengcenbazz);
		
		ToolsBean jiemengItem = new ToolsBean();
		jiemengItem.setTitle(AppUtils.getString(R.string.live_tools_item11));
		jiemengItem.setUrl("http://m.46644.com/dream/");
		jiemengItem.setDrawable(R.drawable.zhoumeng);
		
		ToolsBean hehunItem = new ToolsBean();
		hehunItem.setTitle(AppUtils.getString(R.string.live_tools_item12));
		hehunItem.setUrl("http://m.46644.com/hehun/?tpltype=weixin");
		hehunItem.setDrawable(R.drawable.bazi);
		
		ToolsBean nameItem = new ToolsBean();
		nameItem.setTitle(AppUtils.getString(R.string.live_tools_item13));
		nameItem.setUrl("http://m.46644.com/namescore/?tpltype=weixin");
		nameItem.setDrawable(R.drawable.xingmceshi);
		
		ToolsBean zhiwenItem = new ToolsBean();
		zhiwenItem.setTitle(AppUtils.getString(R.string.live_tools_item14));
		zhiwenItem.setUrl("http://m.46644.com/zhiwen/?tpltype=weixin");
		zhiwenItem.setDrawable(R.drawable.zhiwensuanming);
		
		ToolsBean chenguItem = new ToolsBean();
		chenguItem.setTitle(AppUtils.getString(R.string.live_tools_item15));
		chenguItem.setUrl("http://m.46644.com/chenggu/?tpltype=weixin");
		chenguItem.setDrawable(R.drawable.chengusuanm);
		
		ToolsBean shenxiaoItem = new ToolsBean();
		shenxiaoItem.setTitle(AppUtils.getString(R.string.live_tools_item16));
		shenxiaoItem.setUrl("http://m.46644.com/shengxiao/?tpltype=weixin");
		shenxiaoItem.setDrawable(R.drawable.shiershengxiao);
		
		ToolsBean sanshiItem = new ToolsBean();
		sanshiItem.setTitle(AppUtils.getString(R.string.live_tools_item17));
		sanshiItem.setUrl("http://m.46644.com/sanshi/?tpltype=weixin");
		sanshiItem.setDrawable(R.drawable.sanshicaiyun);
		
		
		ToolsBean suanmingItem = new ToolsBean();
		suanmingItem.setTitle(AppUtils.getString(R.string.live_tools_item18));
		suanmingItem.setUrl("http://m.46644.com/suanming/?tpltype=weixin");
		suanmingItem.setDrawable(R.drawable.suanmingdaquan);
		
		ToolsBean guoxueItem = new ToolsBean();
		guoxueItem.setTitle(AppUtils.getString(R.string.live_tools_item19));
		guoxueItem.setUrl("http://m.46644.com/guoxue/");
		guoxueItem.setDrawable(R.drawable.guoxue);
		
		ToolsBean diziItem = new ToolsBean();
		diziItem.setTitle(AppUtils.getString(R.string.live_tools_item20));
		diziItem.setUrl("http://m.46644.com/dizigui/?tpltype=weixin");
		diziItem.setDrawable(R.drawable.dizigui);
		
		ToolsBean zidianItem = new ToolsBean();
		zidianItem.setTitle(AppUtils.getString(R.string.live_tools_item21));
		zidianItem.setUrl("http://m.46644.com/zidian/?tpltype=weixin");
		zidianItem.setDrawable(R.drawable.xinhuazidian);
		
		ToolsBean cidianItem = new ToolsBean();
		cidianItem.setTitle(AppUtils.getString(R.string.live_tools_item22));
		cidianItem.setUrl("http://m.46644.com/cidian/?tpltype=weixin");
		cidianItem.setDrawable(R.drawable.xianhuacidian);
		
		ToolsBean shufaItem = new ToolsBean();
		shufaItem.setTitle(AppUtils.getString(R.string.live_tools_item23));
		shufaItem.setUrl("http://m.46644.com/shufa/?tpltype=weixin");
		shufaItem.setDrawable(R.drawable.shufazidian);
		
		ToolsBean fanyiItem = new ToolsBean();
		fanyiItem.setTitle(AppUtils.getString(R.string.live_tools_item24));
		fanyiItem.setUrl("http://fanyi.youdao.com/");
		fanyiItem.setDrawable(R.drawable.zaixianfanyi);
		
		ToolsBean jinfanItem = new ToolsBean();
		jinfanItem.setTitle(AppUtils.getString(R.string.live_tools_item25));
		jinfanItem.setUrl("http://m.46644.com/jinyifanyi/?tpltype=weixin");
		jinfanItem.setDrawable(R.drawable.yifanyici);
		
		ToolsBean huansuanItem = new ToolsBean();
		huansuanItem.setTitle(AppUtils.getString(R.string.live_tools_item26));
		huansuanItem.setUrl("http://m.46644.com/unitconvert/?tpltype=weixin");
		huansuanItem.setDrawable(R.drawable.danweihuansuan);
		
		ToolsBean chengyuItem = new ToolsBean();
		chengyuItem.setTitle(AppUtils.getString(R.string.live_tools_item27));
		chengyuItem.setUrl("http://m.46644.com/chengyu/?tpltype=weixin");
		chengyuItem.setDrawable(R.drawable.chengyudaquan);
		
		ToolsBean jieqiItem = new ToolsBean();
		jieqiItem.setTitle(AppUtils.getString(R.string.live_tools_item28));
		jieqiItem.setUrl("http://m.46644.com/jieqi/?tpltype=weixin");
		jieqiItem.setDrawable(R.drawable.ershisijieqi);
		
		ToolsBean yuyanItem = new ToolsBean();
		yuyanItem.setTitle(AppUtils.getString(R.string.live_tools_item29));
		yuyanItem.setUrl("http://m.46644.com/yuyan/?tpltype=weixin");
		yuyanItem.setDrawable(R.drawable.yuqyangushi);
		
		ToolsBean whyItem = new ToolsBean();
		whyItem.setTitle(AppUtils.getString(R.string.live_tools_item30));
		whyItem.setUrl("http://m.46644.com/10why/?tpltype=weixin");
		whyItem.setDrawable(R.drawable.shiwangeweism);
		
		ToolsBean tonghuaItem = new ToolsBean();
		tonghuaItem.setTitle(AppUtils.getString(R.string.live_tools_item31));
		tonghuaItem.setUrl("http://m.46644.com/tonghua/?tpltype=weixin");
		tonghuaItem.setDrawable(R.drawable.donghuagushi);
		
		ToolsBean duilianItem = new ToolsBean();
		duilianItem.setTitle(AppUtils.getString(R.string.live_tools_item32));
		duilianItem.setUrl("http://m.46644.com/duilian/?tpltype=weixin");
		duilianItem.setDrawable(R.drawable.duilian);
		
		ToolsBean yanyuItem = new ToolsBean();
		yanyuItem.setTitle(AppUtils.getString(R.string.live_tools_item33));
		yanyuItem.setUrl("http://m.46644.com/yanyu/?tpltype=weixin");
		yanyuItem.setDrawable(R.drawable.yanyu);
		
		// The order of these add calls is the order the rows appear inside the section.
		lifeTools.add(kuaidiItem);
		lifeTools.add(huocheItem);
		lifeTools.add(qicheItem);
		lifeTools.add(gongjiaoItem);
		lifeTools.add(jipiaoItem);
		lifeTools.add(qichePriceItem);
		lifeTools.add(fangdaiItem);
		lifeTools.add(guahaoItem);
		lifeTools.add(telItem);
		
		
		// Entries 10 to 18 go, in creation order, into the middle section.
		baziTools.add(bazhiItem);
		baziTools.add(jiemengItem);
		baziTools.add(hehunItem);
		baziTools.add(nameItem);
		baziTools.add(zhiwenItem);
		baziTools.add(chenguItem);
		baziTools.add(shenxiaoItem);
		baziTools.add(sanshiItem);
		baziTools.add(suanmingItem);
		
		// Entries 19 to 33 go, in creation order, into the last section.
		parentingTools.add(guoxueItem);
		parentingTools.add(diziItem);
		parentingTools.add(zidianItem);
		parentingTools.add(cidianItem);
		parentingTools.add(shufaItem);
		parentingTools.add(fanyiItem);
		parentingTools.add(jinfanItem);
		parentingTools.add(huansuanItem);
		parentingTools.add(chengyuItem);
		parentingTools.add(jieqiItem);
		parentingTools.add(yuyanItem);
		parentingTools.add(whyItem);
		parentingTools.add(tonghuaItem);
		parentingTools.add(duilianItem);
		parentingTools.add(yanyuItem);
		
		// Each adapter group gets its section list before the groups are placed into the adapter's
		// group list below.
		adapter.lifeGroup.setChildrenList(lifeTools);
		adapter.parentingGroup.setChildrenList(parentingTools);
		adapter.baziGroup.setChildrenList(baziTools);
		
		// Each group is inserted only when the group list does not already contain it, so a second
		// call to loadTools does not add a section twice.
		if(!adapter.groups.contains(adapter.lifeGroup)){
			adapter.groups.add(0, adapter.lifeGroup);
		}
		adapter.lifeGroup.setChildrenList(lifeTools);
		if(!adapter.groups.contains(adapter.parentingGroup)){
			adapter.groups.add(2, adapter.parentingGroup);
		}
		adapter.parentingGroup.setChildrenList(parentingTools);
		if(!adapter.groups.contains(adapter.baziGroup)){
			adapter.groups.add(1, adapter.baziGroup);
		}
		adapter.baziGroup.setChildrenList(baziTools);
		// Tells the adapter its groups and children changed so the list rebuilds its rows;
		// invalidate then requests a redraw.
		adapter.notifyDataSetChanged();
		listView.invalidate();
		
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home (up) button closes the screen; every item, home or not, is reported as handled
		// by returning true.
		if (item.getItemId()==android.R.id.home) {
			finish();
		}
		return true;
	}
	
}
