/*
 * Pulls batches of other users' contacts, exports them, and tracks a per-user quota of names.
 * onCreate starts a user lookup; its result arrives in onLoaded and reaches the views through
 * handler message 0. onActivityCreated builds the adapter, filter, fetcher and counter that
 * addFans depends on, so adding works only after that step. The area field is shared: it starts as
 * the located province or a random city and is later replaced by province or industry picks
 * returned to onActivityResult. All quota changes go through handler messages 3 and 4, which keep
 * usedCount, the remaining label, the server counter and fansParams in step.
 */
package com.norronix.addfans.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.norronix.R;
import com.norronix.activity.PayActiveActivity;
import com.norronix.activity.SelectProvinceActivity;
import com.norronix.activity.ShareActivity;
import com.norronix.activity.UserGuideActivity;
import com.norronix.activity.WebActivity;
import com.norronix.addfans.activity.IndustrySelectActivity;
import com.norronix.app.AlsdApplication;
import com.norronix.app.ApiConfig;
import com.norronix.base.BaseFragment;
import com.norronix.bean.City;
import com.norronix.bean.OtherUser;
import com.norronix.bean.Response;
import com.norronix.bean.User;
import com.norronix.customview.LoadingDialog;
import com.norronix.tools.FansFilterMenu;
import com.androidquery.callback.AjaxStatus;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONObject;

import unnamed.NetworkCallback;
import unnamed.CityRepository;
import unnamed.ContactExportTask;
import unnamed.CountUpdater;
import android.support.annotation.Nullable;
import unnamed.OtherUserAdapter;
import unnamed.OtherUserFetcher;
import unnamed.SharedPrefs;
import unnamed.ToastUtil;
import unnamed.AppUtils;

/**
 * Receives the user lookup reply as the NetworkCallback listener, through onLoaded.
 */
public class NewAddfansFragment extends BaseFragment implements
		NetworkCallback.ResultListener<JSONObject> {
	/***
	 * 加粉
	 */
	@BindView(R.id.addfans_add)
	TextView addfansAdd;
	@BindView(R.id.addfans_delete)
	TextView addfansDelete;
	/***
	 * 每日领取
	 */
	@BindView(R.id.addfans_get)
	TextView addfansGet;
	/***
	 * 选择行业
	 */
	@BindView(R.id.addfans_industry)
	TextView addfansIndustry;
	/***
	 * 使用指南
	 */
	@BindView(R.id.addfans_info)
	TextView addfansInfo;
	/***
	 * 分享
	 */
	@BindView(R.id.addfans_share)
	TextView addfansShare;
	/***
	 * 剩余名额
	 */
	@BindView(R.id.addfans_surplus)
	TextView addfansSurplus;
	/***
	 * 提高通过率
	 */
	@BindView(R.id.addfans_tips)
	TextView addfansTips;
	/***
	 * 用户类型
	 */
	@BindView(R.id.addfans_user_type)
	TextView addfansUserType;
	@BindView(R.id.addfans_user_info)
	TextView addfansUserInfo;
	/***
	 * 选择地区
	 */
	@BindView(R.id.select_area)
	TextView selectArea;
	/**
	 * onCreate builds the first instance with the flag false for the initial loadUser call;
	 * onActivityCreated replaces it with one built on activity with the flag true.
	 */
	private NetworkCallback<JSONObject> dataLoader;
	/**
	 * True only for users who are neither activated nor agents; only they are held to the 1000
	 * limit and charged 50 per add.
	 */
	private boolean isRegisteredUser;
	private OtherUserAdapter adapter;
	private LoadingDialog progressDialog;
	private FansFilterMenu fansParams;
	private OtherUserFetcher otherUserFetcher;
	/**
	 * Total reported by the last fetch. A value of 0 means unknown and makes addFans pick a random
	 * page from 1 to 200; the handler resets it to 0 whenever the area changes.
	 */
	private int totalCount;
	/**
	 * Passed as the first argument to every fetch; holds whichever province or industry was chosen
	 * last.
	 */
	private String area;//省份或行业
	private User user;
	/**
	 * Names counted against the 1000 limit, seeded from user.getTestCount. A daily claim subtracts
	 * 50, so it can go negative: 0 becomes -50, and the label then shows 1050 remaining.
	 */
	public int usedCount = 0;
	private ArrayList<OtherUser> otherUsers = new ArrayList<OtherUser>();
	/**
	 * Request code for industry selection, matched in onActivityResult; province selection uses 2.
	 */
	public static final int defaultCode = 0;
	/**
	 * 粉丝导出数量计数器
	 */
	private CountUpdater countUpdater;
	public static NewAddfansFragment newInstance() {
		return new NewAddfansFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity.getActionBar().setTitle(
				(AppUtils.getString(R.string.add_fans_list_item_fans_title)));
		dataLoader = new NetworkCallback<JSONObject>(getActivity(), false, this);
		// The user record is requested here, before any view exists; handler message 0 writes to
		// the views when the reply arrives.
		loadUser();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Passed to every ContactExportTask that addFans starts.
		progressDialog = new LoadingDialog(activity, R.style.dialog);
		progressDialog.setCancelable(false);
		dataLoader = new NetworkCallback<JSONObject>(activity, true, this);
		adapter = new OtherUserAdapter(activity, true);
		countUpdater =new CountUpdater(activity);
		// The fetcher is built over fansParams, so the page that addFans sets and the usedCount
		// that the handler sets there shape each later fetch.
		fansParams = new FansFilterMenu(activity, adapter, null);
		otherUserFetcher = new OtherUserFetcher(activity, fansParams);

		// Default area is the located province; without a location it is a random city name.
		// nextInt needs a non-empty city list and throws IllegalArgumentException on zero.
		if (AlsdApplication.location != null) {
			area = AlsdApplication.location.getProvince();
		} else {
			ArrayList<City> cities = CityRepository.getInstance(activity).getCities(null);
			Random random = new Random();
			// The modulo leaves the value unchanged, because nextInt already returns 0 to size
			// minus 1.
			int index = random.nextInt(cities.size()) % (cities.size());
			area = cities.get(index).getName();
		}

	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.new_addfans_fragment_layout, null);
		// Fills the @BindView fields and wires the @OnClick method; the handler's label updates
		// depend on this having run.
		ButterKnife.bind(this, view);
		return view;
	}

	/****
	 * 加载用户信息
	 */
	public void loadUser() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("id", AppUtils.getUserId());
		dataLoader.load(ApiConfig.userSelectUrl, params, JSONObject.class);
	}

	/****
	 * 加粉
	 */
	public void addFans() {
		Random random = new Random();
		// Page choice: an unknown total gives a random page from 1 to 200, and fewer than 50
		// results give page 1. Otherwise a page is drawn among totalCount/50 pages, for example
		// 230 gives 4 pages and so 1 to 4; this branch guarantees nextInt gets at least 1.
		if (totalCount == 0) {
			fansParams.page = ((random.nextInt(200) % (200)) + 1);
		} else if (totalCount < 50) {
			fansParams.page = 1;
		} else {
			fansParams.page = ((random.nextInt(totalCount / 50) % (totalCount / 50)) + 1);
		}
		// At 1000 or more used, the user is sent to payment and nothing is fetched. Otherwise
		// message 3 charges 50, applied when the handler runs it after this method returns.
		if (isRegisteredUser && user != null) {
			if (usedCount >= 1000) {
				Toast.makeText(activity, "想要继续操作，请先付费激活！", Toast.LENGTH_LONG)
						.show();
				final Intent intent = new Intent(activity,PayActiveActivity.class);
				activity.startActivity(intent);
				return;
			}
			handler.sendEmptyMessage(3);
		}
		// onTotalCount stores the total that the next call uses to choose a page.
		otherUserFetcher.fetch(area, "", "", new OtherUserFetcher.Callback() {

			@Override
			public void onUsersLoaded(ArrayList<OtherUser> datas) {
				// A null or empty result leaves the adapter's previous list in place.
				if (datas != null&&datas.size()>0) {
					otherUsers.clear();
					for(int i=0;i<datas.size();i++){
						OtherUser otherUser = datas.get(i);
						// Keeps only entries whose mobile is non-empty and does not start with 0.
						if(!otherUser.getMobile().equals("")&&!otherUser.getMobile().startsWith("0")){
							otherUsers.add(otherUser);
						}
					}
					adapter.setData(otherUsers);
					adapter.notifyDataSetChanged();
				}
				// Export runs only when the adapter holds at least one entry; the catch covers
				// only exceptions thrown while creating or starting the task.
				if (adapter != null && adapter.getData() != null
						&& adapter.getData().size() > 0) {
					try {
						new ContactExportTask(activity, progressDialog,
								adapter).execute(new Void[0]);
					} catch (Exception e) {
						e.printStackTrace();
						ToastUtil.show(activity, "导出失败，请重试!");
					}
				}
			}

			@Override
			public void onTotalCount(int totalCount) {
				NewAddfansFragment.this.totalCount = totalCount;
			}
		});

	}

	@OnClick({ R.id.addfans_get, R.id.addfans_info, R.id.addfans_add,
			R.id.addfans_delete, R.id.select_area, R.id.addfans_industry,
			R.id.addfans_tips, R.id.addfans_share })
	public void onClick(View v) {
		final Intent intent;
		switch (v.getId()) {
		case R.id.addfans_get:// 每日领取，领取50名额
			// A claim is allowed once the stored time is more than 24 hours old. The new time is
			// saved even for users without a quota; for quota users the server gets usedCount
			// minus 50 before message 4 lowers the local count.
			long times = SharedPrefs.getLong(activity, "the_last_past_time");
			if(System.currentTimeMillis() - times> 86400000){// 24 * 60 * 60 * 1000 = 86400000
				SharedPrefs.putLong(activity, "the_last_past_time", System.currentTimeMillis());
				if (isRegisteredUser && user != null) {
					countUpdater.update(user.getMobilePhone(),(usedCount - 50)+"");
					handler.sendEmptyMessage(4);
				}
			}else{
				ToastUtil.show(activity, "您今天已经签到领取过名额，不能重复签到!");
			}
			break;
		case R.id.addfans_info:
			intent = new Intent(activity, UserGuideActivity.class);
			activity.startActivity(intent);
			break;
		case R.id.addfans_add:
			addFans();
			break;
		case R.id.addfans_delete:
			deleteContacts();
			break;
		case R.id.select_area:
			intent = new Intent(activity, SelectProvinceActivity.class);
			intent.putExtra("select_province", true);
			// Request codes 2 and 0 select which branch of onActivityResult handles the reply.
			startActivityForResult(intent, 2);
			break;
		case R.id.addfans_industry:
			intent = new Intent(activity, IndustrySelectActivity.class);
			startActivityForResult(intent, 0);
			break;
		case R.id.addfans_tips:
			Intent tipIntent = new Intent(activity, WebActivity.class);
			tipIntent.putExtra("url", "http://203.0.113.10:8080/app/addmethod.html");
			tipIntent.putExtra("title", "提高散客通过率");
			activity.startActivity(tipIntent);
			break;
		case R.id.addfans_share:
			final Intent shareIntent = new Intent(activity,
					ShareActivity.class);
			activity.startActivity(shareIntent);
			break;
		}
	}

	/**
	 * Created with no Looper argument, so it runs on the thread that constructs the fragment.
	 * Codes: 0 applies the loaded user, 1 a chosen province, 2 a chosen industry, 3 charges 50 for
	 * an add, 4 refunds 50 for a daily claim.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (user != null) {
					usedCount = user.getTestCount();
					// Activated status "1" or isJoin 1 means unlimited, and isRegisteredUser false
					// makes addFans skip the limit. Otherwise remaining is 1000 minus testCount,
					// so 300 used shows 700.
					if(user.getActivateStatus().equals("1")){// 已激活
						isRegisteredUser = false;
						addfansSurplus.setText("剩余名额:无限");
						addfansUserType.setText("您是激活用户");
						addfansUserInfo.setVisibility(View.GONE);
					} else if(user.getIsJoin() == 1) {//代理商
						isRegisteredUser = false;
						addfansSurplus.setText("剩余名额:无限");
						addfansUserType.setText("您是代理商");
						addfansUserInfo.setVisibility(View.GONE);
					}else{
						isRegisteredUser = true;
						addfansSurplus.setText("剩余名额:"+(1000-usedCount));
						addfansUserType.setText("您是注册用户");
						addfansUserInfo.setVisibility(View.VISIBLE);
					}

				}
				break;
			case 1://选择省份
				selectArea.setText((String) msg.obj);
				addfansIndustry.setText("选择行业");
				// Reset so that the next addFans treats the new area's total as unknown.
				totalCount = 0;
				break;
			case 2://选择行业
				selectArea.setText("选择地区");
				addfansIndustry.setText((String) msg.obj);
				totalCount = 0;
				break;
			case 3://加粉，更新名额
				usedCount = usedCount + 50;
				addfansSurplus.setText("剩余名额:"+(1000-usedCount));
				// user is non-null here only because addFans sends message 3 after checking user.
				countUpdater.update(user.getMobilePhone(),usedCount+"");
				fansParams.usedCount = usedCount;
				break;
			case 4://签到更新名额
				usedCount = usedCount - 50;
				addfansSurplus.setText("剩余名额:"+(1000-usedCount));
				ToastUtil.show(activity, "签到成功，已领取50名额!");
				fansParams.usedCount = usedCount;
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// Page tracking is paired: onPageStart here, onPageEnd in onPause.
		MobclickAgent.onPageStart(NewAddfansFragment.class.getSimpleName());

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(NewAddfansFragment.class.getSimpleName());
	}

	@Override
	public void onLoaded(String url, JSONObject object, AjaxStatus status,
			LoadingDialog progressFlag) {
		if (object != null) {
			final Response response = JSON.parseObject(object.toString(),
					Response.class);
			// Only the first element of the data array is used; a failed response or an empty
			// array leaves user and the labels unchanged.
			if (response.isSuccess()) {
				final JSONArray array = JSONArray.parseArray(response.getData()
						.toString());
				if (array.size() > 0) {
					user = JSON.parseObject(array.getString(0), User.class);
					handler.sendEmptyMessage(0);
				}
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked; only a non-null data Intent is acted on.
		switch (requestCode) {
		case defaultCode:// 行业选择,回传
			if (null != data) {
				// The industry name replaces area, so the next fetch filters on the industry
				// instead of a province.
				area = data.getStringExtra("industry_select_name");
				Message msg = new Message();
				msg.what = 2;
				msg.obj = data.getStringExtra("industry_select_name");
				handler.sendMessage(msg);
			}
			break;

		case 2://选省份
			if (null != data) {
				area = data.getStringExtra("province_name");
				Message msg = new Message();
				msg.what = 1;
				msg.obj = area ;
				handler.sendMessage(msg);
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
