/*
 * Collects a group's title, number, description, province, city and an image, then publishes it in
 * two steps: the image is uploaded first, and only on success does createGroup post the group
 * fields. A random id made in onCreate links the two, as the image's foreign id and as the group
 * id. Province and city come from SelectProvinceActivity, the image from the gallery or camera
 * followed by a crop; onActivityResult routes each result by request code and updates labels
 * through the handler. A failed upload is retried up to twice, and a null reply to createGroup
 * causes up to two resends; a successful reply closes the screen.
 */
package com.norronix.addfans.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norronix.R;
import com.norronix.activity.SelectProvinceActivity;
import com.norronix.app.ApiConfig;
import com.norronix.bean.FileBean;
import com.norronix.bean.Response;
import com.norronix.customview.LoadingDialog;
import com.androidquery.callback.AjaxStatus;

import java.io.File;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.FileUtils;
import unnamed.ImageCache;
import unnamed.ImageSourceDialog;
import unnamed.ImageUtil;
import unnamed.JsonUtils;
import unnamed.NetworkCallback;
import unnamed.ToastUtil;

/**
 * 添加微信群
 */
public class CreateGroupActivity extends BaseActivity implements View.OnClickListener, NetworkCallback.ResultListener<JSONObject> {
	private ImageView scanImage;
	/**
	 * Stays empty until an image is picked or cropped; the create button refuses to start while it
	 * is empty.
	 */
	private String imageName = "";
	private TextView createButton;
	private EditText titleEdit,weixinNoEdit,contentEdit;
	/**
	 * Besides these codes, onActivityResult also handles the image results 3, 4 and 9
	 * (ImageSourceDialog.REQUEST_GALLERY, REQUEST_CAMERA, ImageUtil.REQUEST_CROP).
	 */
	public static final int REQUEST_PROVINCE = 2;
	public static final int REQUEST_CITY = 1;
	private TextView provinceText,cityText;
	private RelativeLayout provinceLayout,cityLayout; 
	private NetworkCallback<JSONObject> requester;
	private String groupId;
	private byte[] imageBytes;
	private ImageSourceDialog photoPicker;
	private FileBean fileBean = new FileBean();
	/**
	 * Counts null replies to createGroup.
	 */
	private int createRetries = 0;
	/** Counts failed image uploads; a failed upload is retried at most twice. */
	private int uploadFailures = 0;

	/**
	 * Set by the province picker and passed to the city picker, so the cities offered belong to
	 * that province.
	 */
	private String provinceId;

	private String cityName;

	private String provinceName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_group_activity_layout);
		// Shown on every creation of the activity.
		ToastUtil.showLong(this, "\u8bf7\u8ba4\u771f\u586b\u5199\u8d44\u6599,\u4e0a\u4f20\u540e\u4e0d\u53ef\u4fee\u6539");
		mActivity.getActionBar().setTitle(AppUtils.getString2(R.string.create_weixin_group));
		scanImage = (ImageView) findViewById(R.id.create_group_scan_img);
		scanImage.setOnClickListener(this);
		createButton = (TextView) findViewById(R.id.create_group_button);
		createButton.setOnClickListener(this);
		titleEdit = (EditText) findViewById(R.id.group_title);
		weixinNoEdit = (EditText) findViewById(R.id.group_weixin_no);
		contentEdit = (EditText) findViewById(R.id.group_weixin_content);
		provinceLayout = (RelativeLayout) findViewById(R.id.group_province_layout);
		cityLayout = (RelativeLayout) findViewById(R.id.group_city_layout);
		provinceText = (TextView) findViewById(R.id.group_province);
		cityText = (TextView) findViewById(R.id.group_city);
        provinceLayout.setOnClickListener(this);
        cityLayout.setOnClickListener(this);
		requester = new NetworkCallback<JSONObject>(mActivity, true,this);
		// A UUID with its hyphens removed, 32 hex characters, made once per activity instance so
		// every retry reuses the same group id.
		groupId = (UUID.randomUUID()+"").replace("-", "");
		photoPicker = new ImageSourceDialog(mActivity);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.create_group_scan_img:
				photoPicker.showDialog();
				break;
			case R.id.group_province_layout:
      			Intent intent = new Intent(CreateGroupActivity.this, SelectProvinceActivity.class);
      			intent.putExtra("select_province", true);
      			startActivityForResult(intent, REQUEST_PROVINCE);
      			break;
      		case R.id.group_city_layout:
      			// The city picker needs provinceId, so it opens only once the province label has
      			// text.
      			if(provinceText.getText().toString() == null || provinceText.getText().toString().equals("")) {
      				Toast.makeText(mActivity, "\u8bf7\u5148\u9009\u62e9\u57ce\u5e02", Toast.LENGTH_LONG).show();
      				break;
      			}
      			Intent cityIntent = new Intent(CreateGroupActivity.this, SelectProvinceActivity.class);
      			cityIntent.putExtra("select_province", false);
      			cityIntent.putExtra("province_id", provinceId);
      			startActivityForResult(cityIntent, REQUEST_CITY);
      			break;
			case R.id.create_group_button:
				if(imageName == null || imageName.equals("")) {
					Toast.makeText(mActivity, "\u8bf7\u9009\u62e9\u9700\u8981\u4e0a\u4f20\u7684\u56fe\u7247!", Toast.LENGTH_LONG).show();
					break;
				}
				// The button only starts the upload; createGroup runs from the upload callback.
				uploadImage();
				break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Each case relies on data being non-null; only the camera's fallback (REQUEST_CAMERA) checks
		// resultCode.
		switch (requestCode) {
			case REQUEST_CITY:
				if(data != null) {
					cityName = data.getStringExtra("city_name");
					Message msg = new Message();
					msg.what = 1;
					msg.obj = cityName;
					handler.sendMessage(msg);
				}
				break;
			case REQUEST_PROVINCE:
				if(data != null) {
					provinceId = data.getStringExtra("province_id");
					provinceName = data.getStringExtra("province_name");
					Message msg = new Message();
					msg.what = 0;
					msg.obj = provinceName;
					handler.sendMessage(msg);
				}
				break;
			case ImageSourceDialog.REQUEST_GALLERY:
				try {
					// With null data this throws NullPointerException, which the catch below
					// absorbs, leaving imageName unchanged.
					Uri uri = data.getData();
					// Without a Uri, the Bitmap in the "data" extra is saved and shown at once;
					// with a Uri the image goes to cropping, and the name is set when REQUEST_CROP
					// returns.
					if(uri == null) {
						Bundle bundle = data.getExtras();
						if(bundle != null) {        
					        Bitmap photo = (Bitmap) bundle.get("data");
					        File path = new File(ImageCache.sessionCacheDir + "/img");
					        if(!path.exists()) {
					        	path.mkdirs();
					        }
					        File file = new File(path,System.currentTimeMillis() + ".jpg");
					        imageName = System.currentTimeMillis() + ".png";
					        FileUtils.saveBitmap(photo, imageName);
					        scanImage.setImageBitmap(photo);
					    }else{
							Toast.makeText(mActivity, "\u4e0a\u4f20\u56fe\u7247\u51fa\u9519!",Toast.LENGTH_LONG).show();
							// Returning here skips super.onActivityResult for this result.
							return;
						}
					}else{
						ImageUtil.cropImage(mActivity, data.getData());
					}
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
				break;
			case ImageSourceDialog.REQUEST_CAMERA:
				try {
					if(data != null) {
						// Without data, the Uri held by photoPicker is cropped instead, once the
						// camera has taken the photo.
						ImageUtil.cropImage(mActivity, data.getData());
					}else if(resultCode == RESULT_OK) {
						// photoPicker.imageUri is the location the camera was told to write to.
						ImageUtil.cropImage(mActivity, photoPicker.imageUri);
					}
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
				break;
			case ImageUtil.REQUEST_CROP:
				if(data != null) {
					// Like a picture without a Uri above, this result sets imageName, as the current
					// time in milliseconds plus ".png"; uploadImage sends that name.
					imageName = System.currentTimeMillis() + ".png";
					scanImage.setImageBitmap(ImageUtil.loadBitmap(data,imageName));
				}
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onResult(String url, JSONObject object, AjaxStatus status,
			LoadingDialog dialog) {
		if(object != null) {
			Response response = JsonUtils.fromJson(object.toString(), Response.class);
			if(response.isSuccess()) {
				// Only a successful reply closes the screen; a non-null failed reply leaves the
				// form open and sends nothing more.
				Toast.makeText(mActivity, "\u53d1\u5e03\u6210\u529f!", Toast.LENGTH_LONG).show();
				finish();
			}
		}else{
			// With createRetries starting at 0, the first and second null responses resend
			// createGroup, so there are at most three requests.
			createRetries++;
			if(createRetries <= 2) {
				createGroup();
			}
		}
	}

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// what picks the action: 0 sets the province label, 1 sets the city label, 2 calls
			// createGroup.
			switch (msg.what) {
			case 0:
				provinceText.setText((String) msg.obj);
				break;
			case 1:
				cityText.setText((String) msg.obj);
				break;
			case 2:
				createGroup();
		}
		}
	};
	
	/**
	 * 上传图片
	 */
	public void uploadImage() {
		if(imageName == null || imageName.equals("")) {
			return;
		}
		fileBean.setName(imageName);
		fileBean.setMkPath("FANSINFO");
		// groupId as foreign id links the uploaded image to the group saved by createGroup with
		// the same id.
		fileBean.setForeignId(groupId);
		fileBean.setStlx("2");
		fileBean.setSuffix("png");
		FileUtils.uploadImage(mActivity, fileBean,  new FileUtils.UploadCallback() {
			@Override
			public void onComplete(boolean isOk) {
				if(isOk) {
					createGroup();
				}else if(++uploadFailures <= 2){
					// A failed upload is retried at once, at most twice.
					uploadImage();
				}
			}
		});
	}
	
	/**
	 * 创建微信群
	 */
	public void createGroup() {
		if(requester != null) {
			HashMap<String , Object> group = new HashMap<String, Object>();
			group.put("groupName", titleEdit.getText().toString());
			group.put("groupDesc", contentEdit.getText().toString());
			group.put("weixinNo", weixinNoEdit.getText().toString());
			group.put("groupClassify", "WECHAT_GROUP");
			group.put("id", groupId);
			group.put("createUser", AppUtils.getCurrentUserId());
			// provinceId and cityId are filled from the visible labels, that is, from the picked
			// names.
			group.put("provinceId", provinceText.getText().toString());
			group.put("cityId", cityText.getText().toString());
			HashMap<String, Object> params = new HashMap<String, Object>();
			// The group map is sent as one JSON string under the single parameter "group".
			params.put("group", JsonUtils.toJson(group).toString());
			requester.request(ApiConfig.groupSaveUrl, params, JSONObject.class);
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if(item.getItemId() == android.R.id.home) {
			finish();
		}
		// Reports every item as handled, not only home.
		return true;
	}
}
