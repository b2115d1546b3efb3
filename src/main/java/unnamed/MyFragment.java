/*
 * Runs the profile tab: a header with the user's name and avatar above a list that mixes TabItem
 * rows with String spacer entries. The user comes from AppUtils.getCurrentUser and is replaced
 * through local broadcasts, whose receiver posts to handler: what 0 clears and rebuilds the list,
 * and what 1 only refreshes the name and avatar. Row clicks route by title to other screens. The
 * settings and user-info screens are started with REQUEST_USER_UPDATE, and onActivityResult
 * reloads the user for that code and also walks the avatar flow from gallery or camera pick
 * through crop to upload.
 */
package unnamed;


import com.alibaba.fastjson.JSONArray;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norronix.R;
import com.norronix.activity.AgentPayActivity;
import com.norronix.activity.GradeActivity;
import com.norronix.activity.PayActiveActivity;
import com.norronix.activity.QuestionBackActivity;
import com.norronix.addfans.activity.WeixinGroupActivity;
import com.norronix.app.AlsdApplication;
import com.norronix.app.ApiConfig;
import com.norronix.bean.FileBean;
import com.norronix.bean.TabItem;
import com.norronix.bean.User;
import com.norronix.user.MyMessageActivity;
import com.norronix.user.SettingsActivity;
import com.norronix.user.UserInfoActivity;

import java.io.File;
import java.util.ArrayList;

public class MyFragment extends BaseFragment 
	implements View.OnClickListener{
	
	private ListView listView;
	private TabItemListAdapter adapter;
	/**
	 * Holds the TabItem rows and the String "empty" spacers in display order. buildItems only
	 * appends, so callers clear the list first. The adapter and both click listeners index this
	 * same list by position.
	 */
	private ArrayList<Object> items = new ArrayList<Object>();
	private RelativeLayout infoLayout;
	private TextView nameText;
	private User user;
	
	private ImageView avatarView;
	/**
	 * Timestamp name of the last cropped avatar, set in onActivityResult.
	 */
	private String avatarFileName = "";
	private ImageLoader imageLoader;
	
	private ImageSourceDialog avatarPicker;
	
	private UserInfoLoader userInfoLoader;
	
	private ClipboardManager clipboard;
	
	/**
	 * Last id read in onActivityResult for REQUEST_USER_UPDATE; null there means no one is logged
	 * in.
	 */
	private String userId;
	
	// 用户信息更新请求码
		public static final int REQUEST_USER_UPDATE = 10;
	
		
	public static MyFragment newInstance(){
		return new MyFragment();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The instance survives activity recreation, so fields such as items and user persist
		// while the views are rebuilt; that is why onActivityCreated clears items before
		// buildItems.
		setRetainInstance(true);
		imageLoader = new ImageLoader();

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.norronix.user_info");
		filter.setPriority(Integer.MAX_VALUE);
		LocalBroadcastManager.getInstance(hostActivity).registerReceiver(userInfoReceiver, filter);
		
		// Both filters feed the one userInfoReceiver, which tells them apart by action, so the
		// single unregister in onDestroy removes both registrations.
		IntentFilter updatefilter = new IntentFilter();
		updatefilter.addAction("com.norronix.user_info_ui");
		updatefilter.setPriority(Integer.MAX_VALUE);
		LocalBroadcastManager.getInstance(hostActivity).registerReceiver(userInfoReceiver, updatefilter);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// adapter must exist before buildItems, which hands it the list, and clipboard must be set
		// before any long press.
		adapter = new TabItemListAdapter(getActivity());
		avatarPicker = new ImageSourceDialog(hostActivity);
		userInfoLoader = new UserInfoLoader(hostActivity);
		// the logged-in user's record: "com.norronix.user_info" brings it to the header and the list
		UserInfoLoader.requestCurrentUser(hostActivity);
		listView.setAdapter(adapter);
		infoLayout.setOnClickListener(this);
		avatarView.setOnClickListener(this);
		// May be null; the methods below check for that and fall back to logged-out content.
		user = AppUtils.getCurrentUser();
		loadAvatar();
		
		setItemListeners();
		clipboard = (ClipboardManager)hostActivity.getSystemService(Context.CLIPBOARD_SERVICE);
		refreshUserName();
		// 保留的实例在重建视图时清掉旧行
		items.clear();
		buildItems();
	}
	
	/**
	 * Reads the user's file list as a JSON array and looks only at its first entry. The image is
	 * shown only when that entry's mkPath is exactly "USERAVATAR", the same value the crop upload
	 * sets. Its URL is ApiConfig.webBaseUrl() followed by the entry's url, with default_head as
	 * the placeholder. A null user, a null file list or an empty array leaves the view unchanged.
	 */
	public void loadAvatar() {

		// 头像
		if (user == null || user.getFileList() == null) {
			return;
		}
		JSONArray jsonArr = JSONArray.parseArray(user.getFileList().toString());
		if (jsonArr.size() > 0) {
			FileBean fileItem = JsonUtils.fromJson(jsonArr.getString(0),
					FileBean.class);
			if (fileItem != null && fileItem.getMkPath() != null
					&& !fileItem.getMkPath().equals("")
					&& fileItem.getMkPath().equals("USERAVATAR")) {

				imageLoader.display(
						ApiConfig.webBaseUrl() + fileItem.getUrl(),
						avatarView, R.drawable.default_head);
			}
		}
	}
	
	/**
	 * Without a name, the phone number is masked: the prefix keeps length − (length − 3) = 3
	 * characters and the tail starts at index 7, so "12345678901" becomes "123" + "****" + "8901"
	 * = "123****8901". With no user, the saved login username is masked the same way and shown
	 * without the name label; a missing or empty one shows the cannot-login text. The method then
	 * reloads the avatar for the current user.
	 */
	public void refreshUserName() {
		
		
		if (user != null) {
			if (user.getName() == null || user.getName().equals("")) {
				// 手机号中间四位用星号遮挡
				String phone = user.getMobilePhone().substring(0, user.getMobilePhone().length()-user.getMobilePhone().substring(3).length()) + "****" + user.getMobilePhone().substring(7);
				nameText.setText(AppUtils.getString2(R.string.name) + phone);
			} else {
				nameText.setText(AppUtils.getString2(R.string.name) + user.getName());
			}
		} else {
			String name = SharedPrefs.getString(hostActivity, SharedPrefs.loginUsernameKey);
			if (name != null && !name.equals("")) {
				String myPhone = name.substring(0, name.length()-name.substring(3).length()) + "****" + name.substring(7);
				nameText.setText(myPhone);
			} else {
				nameText.setText(AppUtils.getString2(R.string.canot_login));
			}
			
		}
		loadAvatar();
	}
	
	/**
	 * what 0 is a full rebuild after the user changed; what 1 only repaints the name and avatar;
	 * other values do nothing.
	 */
	final Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (items != null) {
					items.clear();
				}
				refreshUserName();
				buildItems();
				break;
			case 1:
				refreshUserName();
			default:
				break;
			}
		}
	};
	
	/**
	 * user_info replaces user with the serialized User from the "user_info" extra before the
	 * rebuild is posted, so the rebuild sees the new record; user_info_ui leaves user as it is.
	 * All UI work goes through handler rather than running here.
	 */
	private BroadcastReceiver userInfoReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.norronix.user_info".equals(intent.getAction())) {
				 Message msg = new Message();
				 user = (User)intent.getSerializableExtra("user_info");
				 msg.what = 0;
				 handler.sendMessage(msg);
			} else if ("com.norronix.user_info_ui".equals(intent.getAction())) {
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			}
			
		}
	};
	

	
	/**
	 * String spacers are skipped, and rows are recognized by comparing their title to localized
	 * strings, so the titles set in buildItems and the tests here must use the same string
	 * resources.
	 */
	public void setItemListeners() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Object obj = items.get(position);
				if (!(obj instanceof String)) {
					if (hostActivity.checkActive()) {
						String type = ((TabItem) items.get(position)).getTitle();
						
						if (type.equals(AppUtils.getString2(R.string.my_fragment_list_item_title_1))) {
							
							Intent intent = new Intent(hostActivity, GradeActivity.class);
							hostActivity.startActivity(intent);
						} else if (type.equals(AppUtils.getString2(R.string.my_fragment_list_item_title_2))) {
							
							Intent intent = new Intent(hostActivity, WeixinGroupActivity.class);
							intent.putExtra("get_weixin_group_by_me", true);
							hostActivity.startActivity(intent);
						} else if (type.equals(AppUtils.getString2(R.string.my_fragment_list_item_title_3))) {
							
							Intent intent = new Intent(hostActivity, QuestionBackActivity.class);
							hostActivity.startActivity(intent);
						} else if (type.equals(AppUtils.getString2(R.string.my_fragment_list_item_title_4))) {
							
							Intent intent = new Intent(hostActivity, AgentPayActivity.class);
							hostActivity.startActivity(intent);
						} else if (type.equals(AppUtils.getString2(R.string.my_fragment_list_item_title_5))) {
							
							Intent intent = new Intent(hostActivity, SettingsActivity.class);
							// Started with REQUEST_USER_UPDATE, the code for which
							// onActivityResult reloads the user.
							hostActivity.startActivityForResult(intent, REQUEST_USER_UPDATE);
						} else if (type.equals(AppUtils.getString2(R.string.my_fragment_list_item_title_8))) {
							// Opens the upgrade payment only under the same test that buildItems
							// uses to give this row the upgrade title.
							if (user == null || user.getInviteCode()==null || user.getInviteCode().equals("") || user.getIsJoin() != 1) {
								Intent intent = new Intent(hostActivity, AgentPayActivity.class);
								intent.putExtra("pay_update", true);
								hostActivity.startActivity(intent);
							}
						} else if (type.equals(AppUtils.getString2(R.string.my_fragment_list_item_title_9))) {
							Intent intent = new Intent(hostActivity, MyMessageActivity.class);
							hostActivity.startActivity(intent);
						} else if (type.equals(AppUtils.getString2(R.string.pay_active))) {
							Intent intent = new Intent(hostActivity, PayActiveActivity.class);
							hostActivity.startActivity(intent);
						
						} else if (type.equals(AppUtils.getString2(R.string.my_fragment_list_item_title_10))) {
							if (hostActivity.checkActive()) {
								Intent intent = new Intent(hostActivity, UserInfoActivity.class);
								intent.putExtra("user", user);
								hostActivity.startActivityForResult(intent, REQUEST_USER_UPDATE);
							}
						}
					}
				}
			}
		});
		
		// Only the device-id and invite-code rows react: their info is copied as plain text and a
		// toast confirms it. The method returns false either way, so the long press is not
		// reported as consumed.
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (!(items.get(position) instanceof TabItem)) {
					return false;
				}
				String type = ((TabItem) items.get(position)).getTitle();
				if (type.equals(AppUtils.getString2(R.string.my_fragment_list_item_title_6))) {
					ClipData myClip = ClipData.newPlainText("text", ((TabItem) items.get(position)).getInfo());
					clipboard.setPrimaryClip(myClip);
					Toast.makeText(hostActivity, AppUtils.getString2(R.string.clip_text), Toast.LENGTH_LONG).show();
				} else if (type.equals(AppUtils.getString2(R.string.my_fragment_list_item_title_7))) {
					ClipData myClip = ClipData.newPlainText("text", ((TabItem) items.get(position)).getInfo());
					clipboard.setPrimaryClip(myClip);
					Toast.makeText(hostActivity, AppUtils.getString2(R.string.clip_text), Toast.LENGTH_LONG).show();
				}
				
				return false;
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.my_fragment_layout, null);
		listView = (ListView)view.findViewById(R.id.my_fragment_listview);
		nameText = (TextView)view.findViewById(R.id.my_fragment_user_name);
		infoLayout = (RelativeLayout)view.findViewById(R.id.my_fragment_info_layout);
		avatarView = (ImageView)view.findViewById(R.id.my_fragment_user_avatar);
		
		return view;
	}
	
	/**
	 * Appends rows in a fixed order: level, group and message; agent pay only when isJoin is 1; a
	 * spacer; the invite-code row plus a spacer when activateStatus is "1", the activation row for
	 * any other non-null status and nothing when it is null; then settings, device, user info and
	 * question. A null user gives 8 entries, and a joined user with status "1" gives 11.
	 */
	public void buildItems() {
		TabItem levelItem = new TabItem();
		levelItem.setTitle(AppUtils.getString2(R.string.my_fragment_list_item_title_1));
		levelItem.setShowIcon(true);
		levelItem.setShowRow(true);
		if (user != null) {
			levelItem.setObj(AppUtils.getLevel(0));
		}
		levelItem.setDrawable(R.drawable.my_item_level);
		
		TabItem myGroupItem = new TabItem();
		myGroupItem.setTitle(AppUtils.getString2(R.string.my_fragment_list_item_title_2));
		myGroupItem.setShowIcon(true);
		myGroupItem.setShowRow(true);
		myGroupItem.setDrawable(R.drawable.my_item_group);
		
		TabItem userInfoItem = new TabItem();
		userInfoItem.setTitle(AppUtils.getString2(R.string.my_fragment_list_item_title_10));
		userInfoItem.setShowIcon(true);
		userInfoItem.setShowRow(true);
		userInfoItem.setDrawable(R.drawable.my_item_userinfo);
		
		TabItem questionItem = new TabItem();
		questionItem.setTitle(AppUtils.getString2(R.string.my_fragment_list_item_title_3));
		questionItem.setShowIcon(true);
		questionItem.setShowRow(true);
		questionItem.setDrawable(R.drawable.my_item_question);
		
		TabItem activityItem = new TabItem();
		activityItem.setTitle(AppUtils.getString2(R.string.pay_active));
		activityItem.setShowIcon(true);
		activityItem.setShowRow(true);
		activityItem.setDrawable(R.drawable.my_item_agent_pay);
		
		
		TabItem agentPayItem = new TabItem();
		agentPayItem.setTitle(AppUtils.getString2(R.string.my_fragment_list_item_title_4));
		agentPayItem.setShowIcon(true);
		agentPayItem.setShowRow(true);
		agentPayItem.setDrawable(R.drawable.my_item_agent_pay);
		
		TabItem settingItem = new TabItem();
		settingItem.setTitle(AppUtils.getString2(R.string.my_fragment_list_item_title_5));
		settingItem.setShowIcon(true);
		settingItem.setShowRow(true);
		settingItem.setDrawable(R.drawable.my_item_settings);
		
		TabItem codeItem = new TabItem();
		
		codeItem.setShowIcon(true);
		codeItem.setShowRow(false);
		// The code row shows the upgrade title with "升级" unless the user has a non-empty invite
		// code and isJoin is 1; in that case it shows the invite-code title with the code itself.
		if (user == null || user.getInviteCode() == null || user.getInviteCode().equals("") || user.getIsJoin() != 1) {
			codeItem.setTitle(AppUtils.getString2(R.string.my_fragment_list_item_title_8));
			codeItem.setInfo("升级");
		} else {
			codeItem.setTitle(AppUtils.getString2(R.string.my_fragment_list_item_title_7));
			codeItem.setInfo(user.getInviteCode());
		}
		
		codeItem.setDrawable(R.drawable.my_item_invitecode);
		
		TabItem deviceItem = new TabItem();
		deviceItem.setTitle(AppUtils.getString2(R.string.my_fragment_list_item_title_6));
		deviceItem.setShowIcon(true);
		deviceItem.setShowRow(false);
		// The device row carries AlsdApplication.androidId as its info, which the long-press
		// handler copies.
		deviceItem.setInfo(AlsdApplication.androidId);
		deviceItem.setDrawable(R.drawable.my_item_device);
		
		TabItem messageItem = new TabItem();
		messageItem.setTitle(AppUtils.getString2(R.string.my_fragment_list_item_title_9));
		messageItem.setShowIcon(true);
		messageItem.setShowRow(true);
		messageItem.setDrawable(R.drawable.my_item_message);

		items.add(levelItem);
		items.add(myGroupItem);
		items.add(messageItem);
		if (user != null && user.getIsJoin() == 1) {
			items.add(agentPayItem);
		}
		items.add("empty");
		// 查看是否开通
		if (user != null && user.getActivateStatus() != null) {
			if (user.getActivateStatus().equals("1")) {
				items.add(codeItem);
				items.add("empty");
			} else {
				items.add(activityItem);
			}
		}
		items.add(settingItem);
		items.add(deviceItem);
		items.add(userInfoItem);
		items.add(questionItem);
		// The adapter receives this same list object, so later clears and appends change what it
		// shows once notifyDataSetChanged is called.
		adapter.setItems(items);
		adapter.notifyDataSetChanged();
	}

	/**
	 * The header opens user info for result with the current user, and the avatar opens the
	 * image-source picker; both require hostActivity.checkActive().
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.my_fragment_info_layout:
			if (hostActivity.checkActive()) {
				
				Intent intent = new Intent(hostActivity, UserInfoActivity.class);
				intent.putExtra("user", user);
				hostActivity.startActivityForResult(intent, REQUEST_USER_UPDATE);
			}
			break;
		case R.id.my_fragment_user_avatar:
			if (hostActivity.checkActive()) {
				
				avatarPicker.showDialog();
			}
		default:
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		switch (requestCode) {
			
		// 选择照片
			case ImageSourceDialog.REQUEST_GALLERY:
				// If the result has no Uri, a Bitmap under the "data" extra is saved under a
				// timestamp name; with no extras at all, a toast reports the failure and the
				// method returns before super. A Uri goes straight to cropping. A null data intent
				// raises NullPointerException, which is caught and printed.
				try {
					Uri uri = data.getData();
			// 获取失败
					if (uri == null) {
						Bundle bundle = data.getExtras();
						if (bundle != null) {
							Bitmap bitmap = (Bitmap) bundle.get("data");// 获取相机返回的数据，并转换
							String filename = ImageCache.cacheDir
									+ "/img";
							File path = new File(filename);
							if (!path.exists()) {
								path.mkdirs();
							}
							File file = new File(path, System.currentTimeMillis()
									+ ".jpg");

							FileUtils.saveBitmap(bitmap, System.currentTimeMillis()
									+ ".jpg");
						} else {
							Toast.makeText(hostActivity, "上传图片出错!", Toast.LENGTH_LONG)
									.show();
							return;
						}
					} else {
						ImageUtil.cropImage(hostActivity, data.getData());
					}
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
				break;
			// 拍照
			case ImageSourceDialog.REQUEST_CAMERA:
				// Cropping uses the returned Uri when an intent comes back; otherwise, on
				// RESULT_OK, it uses the Uri the picker prepared in imageUri.
				try {
				if (data != null) {
					ImageUtil.cropImage(hostActivity, data.getData());
				} else if (resultCode == Activity.RESULT_OK) {
					ImageUtil.cropImage(hostActivity, avatarPicker.imageUri);
				}
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
				break;
			// 裁剪
			case ImageUtil.REQUEST_CROP:

				// The cropped image is shown at once under a new timestamp .png name. It is
				// uploaded as a FileBean with mkPath "USERAVATAR" and the current user id, the
				// same mkPath that loadAvatar requires before it displays the image later.
				if (data != null) {
					avatarFileName = System.currentTimeMillis() + ".png";
					avatarView.setImageBitmap(ImageUtil.loadBitmap(data, avatarFileName));
					FileBean fileParam = new FileBean();
					fileParam.setName(avatarFileName);
					fileParam.setMkPath("USERAVATAR");
					fileParam.setForeignId(AppUtils.getCurrentUserId());
					fileParam.setStlx("2");
					fileParam.setSuffix("png");
					FileUtils.uploadImage(hostActivity, fileParam, null);
				}
				break;
				
			case REQUEST_USER_UPDATE:
				// With no current user id, the list is rebuilt for a logged-out state. user is
				// cleared after the post; when the handler's thread is this one, the message is
				// handled only after this method returns and so sees user as null.
				userId = AppUtils.getCurrentUserId();
				if (userId == null) {
					Message msg = new Message();
					msg.what = 0;
					handler.sendMessage(msg);
					user = null;
					return;
				}
				// The fetch completes later, and its callback replaces user and posts what 1 to
				// repaint the header. Until then, a non-empty user_name from the result is written
				// into the current user.
				userInfoLoader.fetchUserById(userId, new UserInfoLoader.UserCallback() {
					
					@Override
					public void onUser(User loadedUser) {
						user = loadedUser;
						Message msg = new Message();
						msg.what = 1;
						handler.sendMessage(msg);
					}
				});
				if (data != null && user != null) {
					if (data.getStringExtra("user_name") != null && !data.getStringExtra("user_name").equals("")) {
						user.setName(data.getStringExtra("user_name"));
					}
				}
				break;
			default:
				break;
			}
		// Reached for every request code except the two early returns above.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// One unregister removes the receiver for both actions registered in onCreate.
		if (hostActivity != null && userInfoReceiver != null) {
			LocalBroadcastManager.getInstance(hostActivity).unregisterReceiver(userInfoReceiver);
		}
	}

}
