/*
 * Edits an existing entry handed over by the launching intent and sends the changes to the server.
 * onCreate reads the entry and an optional list of type choices, fills the form, and creates the
 * network requester and the image picker. The menu action starts a chain: when a new image has
 * been picked, deleteOldImage removes the stored image file if there is one, uploadImage sends the
 * new file, and the chain ends in submitInfo, which posts the form as JSON. onResult shows the
 * server's message and, on success, returns the edited entry to the caller with RESULT_OK.
 */
package com.norronix.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norronix.R;
import com.norronix.app.ApiConfig;
import com.norronix.bean.BaseBean;
import com.norronix.bean.FileBean;
import com.norronix.bean.Response;
import com.norronix.customview.LoadingDialog;
import com.androidquery.callback.AjaxStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import unnamed.NetworkCallback;
import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.ClassifyDialog;
import unnamed.FileUtils;
import unnamed.ImageCache;
import unnamed.ImageLoader;
import unnamed.ImageSourceDialog;
import unnamed.ImageUtil;
import unnamed.JsonUtils;

/**
 * Acts both as click listener for the type and image views and as the result listener the
 * requester reports replies to.
 */
public class ModifiInfoActivity extends BaseActivity implements View.OnClickListener, NetworkCallback.ResultListener<JSONObject> {
	private NetworkCallback<JSONObject> requester;
	private Activity activity;

	private EditText titleEdit, addressEdit, contentEdit, phoneEdit;//标题/内容/电话/地址
	
	private ImageView imageView;

	/**
	 * Type choices from the intent; when absent or empty, tapping the type view only shows a toast
	 * instead of opening the choice dialog.
	 */
	private ArrayList<String> typeDatas = new ArrayList<String>();
	private TextView typeView;
	/**
	 * Values captured by submitInfo at send time; onResult reads them to build the returned entry.
	 */
	private String nameText, phoneText, addressText, contentText, typeText;

	private ImageSourceDialog imagePicker;
	/**
	 * imageName is set only once a new image has been picked, and that is what sends the next menu
	 * press through the image upload; fileId names the stored image that deleteOldImage removes.
	 */
	private String classify1, classify2, imageUrl, infoId, fileId, imageName;
	private int index;
	
	private BaseBean shopItemBean;
	private ImageLoader imageLoader;
	
	/**
	 * One FileBean is reused, so every upload retry sends the same fields.
	 */
	FileBean fileBean = new FileBean();
	
	/**
	 * Counts replies with no JSON; submitInfo is re-run while the count is at most 2, so a first
	 * and second empty reply each trigger a resend and a third stops.
	 */
	private int retryCount = 0;
	/** Counts failed image uploads; a failed upload is retried at most twice. */
	private int uploadFailures = 0;

	/**
	 * Receives the type chosen in ClassifyDialog as msg.obj and shows it; created during
	 * construction, so it posts to the main thread and may touch the view.
	 */
	Handler typeHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			typeView.setText((String) msg.obj);
			
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.modify_info_activity_layout);
		
		// Both extras may be absent; the title is replaced only when the entry has a non-empty
		// name.
		shopItemBean = (BaseBean)getIntent().getSerializableExtra("shop_item_bean");
		typeDatas = (ArrayList<String>)getIntent().getSerializableExtra("type_datas");
		if (shopItemBean != null && !shopItemBean.getName().equals("")) {
			getActionBar().setTitle(shopItemBean.getName());
		}
		
		imageLoader = new ImageLoader();
		// The views must be looked up before fillForm writes into them.
		initViews();
		fillForm();
		requester = new NetworkCallback<JSONObject>(this, true, this);
		imagePicker = new ImageSourceDialog(activity);
	}

	public void initViews() {
		titleEdit = (EditText) findViewById(R.id.modify_info_activity_title);
		addressEdit = (EditText) findViewById(R.id.modify_info_activity_address);
		phoneEdit = (EditText) findViewById(R.id.modify_info_activity_phone);
		contentEdit = (EditText) findViewById(R.id.modify_info_activity_content);
		typeView = (TextView) findViewById(R.id.modify_info_activity_type);
		imageView = (ImageView) findViewById(R.id.modify_info_activity_img);
		typeView.setOnClickListener(this);
		imageView.setOnClickListener(this);
	}

	/**
	 * Does nothing without an entry; otherwise copies its fields into the form and keeps the ids
	 * and the two type values for later requests.
	 */
	public void fillForm() {
		if (shopItemBean != null) {
			titleEdit.setText(shopItemBean.getName());
			if (shopItemBean.getAddress() != null) {
				addressEdit.setText(shopItemBean.getAddress());
			}
			if (shopItemBean.getMobile() != null) {
				phoneEdit.setText(shopItemBean.getMobile());
			}
			contentEdit.setText(shopItemBean.getBz());

			typeView.setText(shopItemBean.getClassify2());
			classify1 = shopItemBean.getClassify1();
			classify2 = shopItemBean.getClassify2();
			infoId = shopItemBean.getId();
			if (shopItemBean.getFileList() != null) {
				ArrayList<FileBean> array = shopItemBean.getFileList();
				for (int i = 0; i < array.size(); i++) {
					FileBean fileBean = array.get(i);
					// The loop does not stop at a match, so among several files with this path the
					// last one decides fileId and imageUrl.
					if (fileBean.getMkPath().equals("FANSINFO")) {
						fileId = fileBean.getId();
						// The file's URL is relative and is joined to the web base address.
						imageUrl = ApiConfig.webBaseUrl() + fileBean.getUrl();
					}
				}
			}
			if (imageUrl != null && !imageUrl.equals("")) {
				imageLoader.display(imageUrl, imageView,
						R.drawable.register_logo);
				imageView.invalidate();
			} else {
				imageView.setBackgroundDrawable(activity.getResources()
						.getDrawable(R.drawable.register_logo));
				imageView.invalidate();
			}

		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Removing group 0 first keeps a repeated menu creation from showing the send item twice.
		menu.removeGroup(0);
		menu.add(0, 1, 0, getResources().getString(R.string.create_info_activity_title))
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// A pending image takes precedence: on that path the type check here is skipped, and
		// submitInfo still requires a title and a content.
		if (item.getItemId()==android.R.id.home) {
			finish();
		} else if (imageName != null && !imageName.equals("")) {
			deleteOldImage();
		} else if (typeView.getText().toString() != null
				&& !typeView.getText().toString().equals("")) {
			submitInfo();
		} else {
			Toast.makeText(activity, "信息类型不能为空!", Toast.LENGTH_LONG).show();
		}

		return false;
	}

	/**
	 * When the old file cannot be deleted, the callback does nothing, so neither the upload nor
	 * the submit runs.
	 */
	public void deleteOldImage() {
		if (fileId != null && !fileId.equals("")) {
			FileUtils.deleteFile(activity, fileId, new FileUtils.DeleteCallback() {

				@Override
				public void onResult(boolean flag) {
					if (flag) {
						uploadImage();
					}
				}
			});
		}else{
			uploadImage();
		}
	}

	/**
	 * Without a picked image this goes straight to submitInfo.
	 */
	public void uploadImage() {
		if (imageName != null && !imageName.equals("")) {
			fileBean.setName(imageName);
			fileBean.setMkPath("FANSINFO");
			fileBean.setForeignId(infoId);
			fileBean.setStlx("2");
			fileBean.setSuffix("png");
			FileUtils.uploadImage(activity, fileBean, new FileUtils.UploadCallback() {

				@Override
				public void onComplete(boolean flag) {
					// uploadFailures is never reset, so across the screen's life a first and
					// second failure each retry, and the third ends the chain without submitting.
					if (flag) {
						submitInfo();
					} else if (++uploadFailures <= 2) {
						uploadImage();
					}
				}
			});
		} else {
			submitInfo();
		}
	}

	/**
	 * Does nothing while requester is null; a missing title or content shows a toast and sends
	 * nothing.
	 */
	public void submitInfo() {
		if (requester != null) {
			nameText = titleEdit.getText().toString().trim();
			addressText = addressEdit.getText().toString().trim();
			contentText = contentEdit.getText().toString().trim();
			phoneText = phoneEdit.getText().toString().trim();
			typeText = typeView.getText().toString().trim();
			if (nameText != null && !nameText.equals("")) {
				if (contentText != null && !contentText.equals("")) {

					HashMap<String, Object> params = new HashMap<String, Object>();
					params.put("name", nameText);
					params.put("id", infoId);
					params.put("address", addressText);
					params.put("bz", contentText);
					params.put("createUser", AppUtils.getCurrentUserId());
					params.put("mobile", phoneText);
					params.put("classify1", classify1);
					// The type sent is the text shown in the type view, which ClassifyDialog may
					// have changed, not the classify2 value read from the entry.
					params.put("classify2", typeText);
					params.put("sort", "1");
					HashMap<String, Object> map = new HashMap<String, Object>();
					// The server receives the whole form as one JSON string under the single key
					// classifyData.
					map.put("classifyData", JsonUtils.toJson(params).toString());
					requester.request(ApiConfig.classifyDataUpdateUrl,
							map, JSONObject.class);
				} else {
					Toast.makeText(activity, "内容不能为空", Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(activity, "标题不能为空", Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void onResult(String url, JSONObject json, AjaxStatus status,
			LoadingDialog loadingDialog) {
		// The server's message is shown; only a reply that reports success closes the form. The
		// returned bean carries the fields captured in submitInfo plus the unedited ones of the
		// opened entry.
		if (json != null) {
			Response resp = JsonUtils.fromJson(json.toString(), Response.class);
			Toast.makeText(activity, resp.getMessage(), Toast.LENGTH_LONG).show();
			if (!resp.isSuccess()) {
				return;
			}
			BaseBean currentItemBean = new BaseBean();
			currentItemBean.setName(nameText);
			currentItemBean.setAddress(addressText);
			currentItemBean.setMobile(phoneText);
			currentItemBean.setBz(contentText);
			currentItemBean.setClassify1(classify1);
			currentItemBean.setClassify2(typeText);
			// The fields the form does not edit come from the entry as it was opened.
			currentItemBean.setId(infoId);
			currentItemBean.setCreateUser(shopItemBean.getCreateUser());
			currentItemBean.setLaudCount(shopItemBean.getLaudCount());
			currentItemBean.setFileList(shopItemBean.getFileList());
			Intent intent  = new Intent();
			intent.putExtra("modify_current_info", currentItemBean);
			this.setResult(RESULT_OK,intent);
			finish();
		} else {
			// A reply with no JSON causes a resend, bounded by retryCount.
			retryCount++;
			if (retryCount<=2) {
				submitInfo();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.modify_info_activity_img:
			imagePicker.showDialog();
			break;
		case R.id.modify_info_activity_type:
			if (typeDatas!=null && typeDatas.size()>0) {
				new ClassifyDialog(activity, typeDatas, typeHandler);
			}else{
				Toast.makeText(this, "不能修改信息类型", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		File path;
		switch (requestCode) {
		// A crop result gets a fresh file name from the current time in milliseconds, which also
		// marks an image as pending for the next menu press.
		case ImageUtil.REQUEST_CROP:
			if (data != null) {
				imageName = System.currentTimeMillis()
						+ ".png";
				
				
				Bitmap bitmap = ImageUtil
						.loadBitmap(data, imageName);
				imageView.setImageBitmap(bitmap);
			}
			break;
		case ImageSourceDialog.REQUEST_CAMERA:
			try {
				if (data != null) {
					// A camera result is sent to cropping, and the crop result returns through the
					// REQUEST_CROP case.
					ImageUtil.cropImage(activity, data.getData());
				} else if (resultCode == RESULT_OK) {
					// With no returned data, the crop uses the URI the picker stored in imageUri,
					// once the camera has taken the photo.
					ImageUtil.cropImage(activity, imagePicker.imageUri);
				}
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
			break;
		case ImageSourceDialog.REQUEST_GALLERY:
			try {
				// A null data intent throws here and is caught below, leaving the form unchanged.
				Uri uri = data.getData();
				if (uri == null) {
					Bundle bd = data.getExtras();
					if (bd != null) {
						Bitmap photo = (Bitmap) bd.get("data");
						// The img folder in the session cache is created when it does not exist
						// yet.
						path = new File(ImageCache.sessionCacheDir
								+ "/img");
						if (!path.exists()) {
							path.mkdirs();
						}
						// Saved under one name; setting imageName routes the next menu press through
						// deleteOldImage, which uploads it.
						imageName = System.currentTimeMillis() + ".png";
						FileUtils.saveBitmap(photo, imageName);
						imageView.setImageBitmap(photo);
					} else {
						Toast.makeText(activity, "上传图片出错!", Toast.LENGTH_LONG)
								.show();
						return;
					}
				} else {
					// A gallery result with a URI goes through cropping like a camera result.
					ImageUtil.cropImage(activity, data.getData());
				}
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
			break;
		}
		// The early return for a gallery result with neither URI nor extras skips this call.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
