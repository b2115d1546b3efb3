/*
 * Shows the details of one fans entry and lets the user act on it: open its link, call its number,
 * view or save its image, add a like and, if they created it, edit it. The entry comes from the
 * host activity's fansData, which the list screen sets before pushing this fragment. The image URL
 * and title arrive through newInstance. onCreateView binds the views, and onActivityCreated
 * creates the requester and image loader, fills the views and attaches the listeners. A like is
 * sent through the requester, and its reply comes back to onResult, which bumps the displayed
 * count through laudHandler.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norronix.R;
import com.norronix.activity.ImageActivity;
import com.norronix.activity.WebActivity;
import com.norronix.addfans.activity.AddFansListActivity;
import com.norronix.app.ApiConfig;
import com.norronix.bean.Response;
import com.norronix.customview.LoadingDialog;
import com.androidquery.callback.AjaxStatus;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class FansInfoFragment extends BaseFragment implements android.view.View.OnClickListener, NetworkCallback.ResultListener<JSONObject> {
	private ImageView fansImageView;
	private TextView titleView;
	private TextView weixinView;
	private TextView contentView;
	private TextView laudView;
	private TextView urlView;
	private LinearLayout zanLayout;
	private String imageUrl;
	private String fansTitle;
	private ImageLoader imageLoader;
	private String laudCount;
	private NetworkCallback<JSONObject> requester;
	
	private TextView mobileView;
	private ImageView mobileImageView;
	private AddFansListActivity activity;
	private RelativeLayout urlLayout;
	private String createUser;
	
	public FansInfoFragment() {
		
	}
	/**
	 * imgUrl may be empty; fillViews then shows the logo and the click handlers skip the image
	 * actions.
	 */
	public static FansInfoFragment newInstance(String imgUrl, String title) {
		FansInfoFragment fragment = new FansInfoFragment();
		fragment.imageUrl = imgUrl;
		fragment.fansTitle = title;
		return fragment;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (AddFansListActivity) getActivity();
		actionBar.setTitle(fansTitle);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		requester = new NetworkCallback<JSONObject>(activity, false, this);
		imageLoader = new ImageLoader();
		
		fillViews();
		
		zanLayout.setOnClickListener(this);
		urlView.setOnClickListener(this);
		urlLayout.setOnClickListener(this);
		fansImageView.setOnClickListener(this);
		mobileImageView.setOnClickListener(this);
		
		// setFlags replaces the paint's whole flag set with underline only, which is why
		// anti-aliasing is switched back on in the next line.
		urlView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG ); //下划线
		urlView.getPaint().setAntiAlias(true);//抗锯齿
		
		fansImageView.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				if (imageUrl != null && !imageUrl.equals("")) {
					try {
						FileUtils.downloadImage(activity, imageUrl);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Returning false leaves the long press unconsumed, so lifting the finger also
				// fires the click listener and opens the image viewer after the download starts.
				return false;
			}
		});
	}

	public void fillViews() {
		// Nothing is filled when fansData is null, leaving the layout's default texts in place and
		// laudCount and createUser unset.
		if (activity.fansData != null) {
			laudCount = activity.fansData.getLaudCount();
			createUser = activity.fansData.getCreateUser();
			// With no image URL the logo is set as the background instead of being loaded, so the
			// view shows the logo either way.
			if (imageUrl != null && !imageUrl.equals("")) {
				imageLoader.display(imageUrl, fansImageView, R.drawable.register_logo);
				fansImageView.invalidate();
			} else {
				fansImageView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.register_logo));
				fansImageView.invalidate();
			}
			titleView.setText("标题:" + activity.fansData.getTitle());

			weixinView.setText("微信号:" + activity.fansData.getWeixinNo());
			contentView.setText(activity.fansData.getContent());
			laudView.setText("已赞：" + laudCount);
			urlView.setText("链接地址:" + activity.fansData.getUrl());
			mobileView.setText("电话:" + activity.fansData.getMobile());
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.addfans_info_fragment_view, null);
		fansImageView = (ImageView)  view.findViewById(R.id.add_fans_info_fragment_imageView);
		titleView = (TextView) view.findViewById(R.id.addfans_info_fragment_title);
		weixinView = (TextView) view.findViewById(R.id.addfans_info_fragment_weixinNo);
		contentView = (TextView) view.findViewById(R.id.addfans_info_fragment_content);
		laudView = (TextView) view.findViewById(R.id.addfans_info_fragment_laud);
		urlView = (TextView) view.findViewById(R.id.addfans_info_fragment_url);
		zanLayout = (LinearLayout) view.findViewById(R.id.addfans_info_zan_layout);
		mobileView = (TextView) view.findViewById(R.id.addfans_info_fragment_mobile);
		mobileImageView = (ImageView) view.findViewById(R.id.addfans_info_fragment_mobile_img);
		urlLayout = (RelativeLayout) view.findViewById(R.id.addfans_info_fragment_url_layout);
		return view;
	}
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		menu.removeGroup(0);
		// The edit action appears only when the entry's creator, read in fillViews, equals the
		// signed-in user's id. removeGroup(0) first drops any group-0 items added earlier by
		// another fragment.
		if (createUser != null && createUser.equals(AppUtils.getCurrentUserId())) {
			MenuItem item = menu.add(0, 1, 0, getResources().getString(R.string.fix_addfans_info));
			item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
		super.onCreateOptionsMenu(menu, inflater);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case 1:
				// Edit opens CreateInfoFragment2 with the entry's type and the current image URL,
				// under the same back-stack tag as the other add-fans screens.
				activity.pushFragment(CreateInfoFragment2.newInstance(activity.fansData.getType(), imageUrl), "all_addfans_statck_tag");
				return true;
		}
		return false;
	}
	
	/**
	 * A Handler built with no arguments runs handleMessage on the looper of the thread that
	 * created this fragment, so the label is redrawn there rather than inside the network
	 * callback.
	 */
	Handler laudHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The count is stored as text, so it must parse as an integer: for a laudCount of "5"
			// the label becomes "已赞：6". It is always computed from the value read in fillViews.
			laudView.setText("已赞：" + (Integer.parseInt(laudCount) + 1));
		}
	};
	
	@Override
	public void onResult(String url, JSONObject object, AjaxStatus status, LoadingDialog dialog) {
		// A null reply is ignored silently. Any parsed reply shows its message, whether or not the
		// like succeeded.
		if (object != null) {
			Response response = JsonUtils.parseObject(object.toString(), Response.class);
			if (response.isSuccess()) {
				laudHandler.sendEmptyMessage(0);
			}
			Toast.makeText(activity, response.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.addfans_info_fragment_url:
			case R.id.addfans_info_fragment_url_layout:
				if (activity.fansData.getUrl() != null && !activity.fansData.getUrl().equals("")) {
					Intent urlIntent = new Intent(activity, WebActivity.class);
					urlIntent.putExtra("url", activity.fansData.getUrl());
					urlIntent.putExtra("title", "链接");
					activity.startActivity(urlIntent);
				}
				break;
			case R.id.addfans_info_fragment_mobile_img:
				if (activity.fansData.getMobile() != null && !activity.fansData.getMobile().equals("")) {
					// ACTION_CALL places the call directly instead of opening the dialer, which
					// requires the CALL_PHONE permission.
					Intent mobileIntent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+ activity.fansData.getMobile() )); 
					startActivity(mobileIntent); 
				}
				break;
			case R.id.addfans_info_zan_layout:
				 // The like request carries the entry id and the current user as createUser; the
				 // reply is handled in onResult.
				 HashMap<String, Object> params = new HashMap<String, Object>();
				 params.put("id", activity.fansData.getId());
				 params.put("createUser", AppUtils.getCurrentUserId());
				 this.requester.request(ApiConfig.typeDataLaudUrl, params, JSONObject.class);
				
				break;
			case R.id.add_fans_info_fragment_imageView:
				if (imageUrl != null && !imageUrl.equals("")) {
					// The image viewer takes a list, so the single URL is wrapped in a one-item
					// list under "display_image_list".
					ArrayList<String> images = new ArrayList<String>();
					images.add(imageUrl);
					Intent imageIntent = new Intent(activity, ImageActivity.class);
					imageIntent.putStringArrayListExtra("display_image_list", images);
					activity.startActivity(imageIntent);
				}
				break;
			default:
				break;
		}
	
	}


	
}
