package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.norronix.R;
import com.norronix.addfans.activity.AddFansListActivity;
import com.norronix.app.ApiConfig;
import com.norronix.bean.FileBean;
import com.norronix.bean.Response;
import com.norronix.customview.LoadingDialog;
import com.androidquery.callback.AjaxStatus;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Edit form for the activity's fansData. Fields are prefilled from it, and the trimmed values are
 * copied back into it only after the server accepts an update.
 */
public class CreateInfoFragment2 extends BaseFragment implements
		View.OnClickListener, NetworkCallback.ResultListener<JSONObject> {

	private EditText titleInput, weixinInput, contentInput, urlInput ,mobileInput ;
	private ImageView imageView;
	private AddFansListActivity activity;

	private String pendingImageName;
	private FileBean fileBean = new FileBean();

	private NetworkCallback<JSONObject> requester;
	private int retryCount = 0;

	private ImageSourceDialog photoPicker;

	private ImageLoader imageLoader;

	private String type, imageUrl,title,weixinNo,content,mobile,url;
	
	/**
	 * type and imageUrl are kept in the arguments, so a recreated fragment gets them back. type is
	 * sent with every update, and imageUrl chooses the image shown at start.
	 */
	public static CreateInfoFragment2 newInstance(String type, String url) {
		CreateInfoFragment2 f = new CreateInfoFragment2();
		Bundle args = new Bundle();
		args.putString("type", type);
		args.putString("imageUrl", url);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (AddFansListActivity) getActivity();
		type = getArguments().getString("type");
		imageUrl = getArguments().getString("imageUrl");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// This runs after onCreateView, because the views bound there are filled here.
		requester = new NetworkCallback<JSONObject>(activity, true, this);
		imageLoader = new ImageLoader();
		imageView.setOnClickListener(this);
		photoPicker = new ImageSourceDialog(activity);
		titleInput.setText(activity.fansData.getTitle());
		if (activity.fansData.getWeixinNo()!=null) {
			weixinInput.setText(activity.fansData.getWeixinNo());
		}
		contentInput.setText(activity.fansData.getContent());
		if (activity.fansData.getUrl()!=null) {
			urlInput.setText(activity.fansData.getUrl());
		}
		if (activity.fansData.getMobile()!=null) {
			mobileInput.setText(activity.fansData.getMobile());
		}
		// A null or empty imageUrl falls back to register_logo, set as the background.
		if (imageUrl != null && !imageUrl.equals("")) {
			imageLoader.display(imageUrl, imageView,
					R.drawable.register_logo);
			imageView.invalidate();
		}else {//默认logo
			imageView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.register_logo));
			imageView.invalidate();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.create_info_fragment_view, null);

		titleInput = (EditText) v.findViewById(R.id.info_fragment_title);
		weixinInput = (EditText) v.findViewById(R.id.info_fragment_weixinNo);
		contentInput = (EditText) v.findViewById(R.id.info_fragment_content);
		imageView = (ImageView) v.findViewById(R.id.info_activity_img);
		urlInput = (EditText) v.findViewById(R.id.info_fragment_url);
		mobileInput = (EditText) v.findViewById(R.id.info_fragment_mobile);
		return v;
	}

	/**
	 * fansData gets the values captured by the last submitInfo call, not a fresh read of the
	 * inputs. A null json does nothing and is not retried. A rejected update is resent at most
	 * twice, and retryCount keeps counting across every submission and upload made from this
	 * fragment.
	 */
	@Override
	public void onResult(String url, JSONObject json, AjaxStatus status,
			LoadingDialog dialog) {
		if (json != null) {
			Response response = JsonUtils.fromJson(json.toString(),
					Response.class);
			Toast.makeText(activity, response.getMessage(), Toast.LENGTH_LONG)
					.show();
			if (response.isSuccess()) {
				activity.fansData.setTitle(title);
				activity.fansData.setContent(content);
				activity.fansData.setWeixinNo(weixinNo);
				activity.fansData.setUrl(this.url);
				activity.fansData.setMobile(mobile);
				activity.goBack();
			} else {
				retryCount++;
				if (retryCount <= 2) {
					submitInfo();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.info_activity_img:
			photoPicker.showDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * Only the first file in fansData's list is deleted before the replacement upload. If that
	 * delete fails, nothing is uploaded or submitted.
	 */
	public void uploadExistingFile() {
		if (activity.fansData != null
				&& activity.fansData.getFileList() != null
				&& activity.fansData.getFileList().size() != 0) {
			FileUtils.deleteFile(activity, activity.fansData.getFileList().get(0).getId(), new FileUtils.DeleteCallback() {
				@Override
				public void onResult(boolean isSuccess) {
					if (isSuccess) {
						uploadNewImageThenSubmit();
					}
				}
			});
		} else {
			uploadNewImageThenSubmit();
		}
	}

	/**
	 * A failed upload calls this method again, at most twice (retryCount). Only a successful
	 * upload submits the fields.
	 */
	public void uploadNewImageThenSubmit() {
		if (pendingImageName != null && !pendingImageName.equals("")) {
			fileBean.setName(pendingImageName);
			fileBean.setMkPath("FANSINFO");
			fileBean.setForeignId(activity.fansData.getId());
			fileBean.setStlx("2");
			fileBean.setSuffix("png");
			FileUtils.uploadImage(activity, fileBean, new FileUtils.UploadCallback() {
				@Override
				public void onComplete(boolean isSuccess) {
					if (isSuccess) {
						submitInfo();
					} else {
						retryCount++;
						if (retryCount <= 2) {
							uploadNewImageThenSubmit();
						}
					}
				}
			});
		} else {
			submitInfo();
		}
	}

	/**
	 * Values are kept in fields so onResult can store exactly what was sent. Title and content
	 * must be non-empty after trimming; the other fields may go as empty strings.
	 */
	public void submitInfo() {
		 title = titleInput.getText().toString().trim();
		 weixinNo = weixinInput.getText().toString().trim();
		 content = contentInput.getText().toString().trim();
		 mobile = mobileInput.getText().toString().trim();
		 url = urlInput.getText().toString().trim();
		
		if (title == null || title.equals("")) {
			Toast.makeText(activity, "标题不能为空", Toast.LENGTH_LONG).show();
		} else if (content.trim() == null || content.equals("")) {
			Toast.makeText(activity, "内容不能为空",Toast.LENGTH_LONG).show();
		} else{
			HashMap<String, Object> dataMap = new HashMap<>();
			dataMap.put("type", type);
			dataMap.put("title", title);
			dataMap.put("content", content);
			dataMap.put("weixinNo", weixinNo);
			dataMap.put("mobile", mobile);
			dataMap.put("url", url);
			dataMap.put("id", activity.fansData.getId());
			dataMap.put("createUser", AppUtils.getCurrentUserId());
			HashMap<String, Object> params = new HashMap<>();
			// The server takes the whole record as a single JSON string under "typeData".
			params.put("typeData", JsonUtils.toJson(dataMap).toString());
			requester.request(ApiConfig.typeDataUpdateUrl, params,
					JSONObject.class);
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Group 0 is cleared before adding item id 1, which onOptionsItemSelected treats as save.
		menu.removeGroup(0);
		menu.add(0, 1, 0,
				getResources().getString(R.string.create_info_activity_title_right))
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			// The old file is deleted and a new one uploaded only when an image was picked since
			// the fragment opened.
			if (pendingImageName != null && !pendingImageName.equals("")) {
				uploadExistingFile();
			} else {
				submitInfo();
			}
			return true;
		}
		return false;
	}

	/*
	 * 处理选图和裁剪返回的结果
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Gallery and camera results both lead into a crop, and the crop request carries the cropped
		// result.
		switch (requestCode) {
		case ImageSourceDialog.REQUEST_GALLERY:
			try {
				Uri originalUri;
				// With no Uri, the bitmap is taken from the "data" extra, saved under a
				// millisecond timestamp name and shown, like a cropped result.
				if ((originalUri = data.getData()) == null) {
					Bundle extras = data.getExtras();
					if (extras != null) {
						Bitmap bitmap = (Bitmap) extras.get("data");
						File tmpDir = new File(ImageCache.sessionCacheDir
								+ "/img");
						if (!tmpDir.exists()) {
							tmpDir.mkdirs();
						}
						File img;
						img = new File(tmpDir, (System.currentTimeMillis())
								+ ".jpg");
						pendingImageName = (System.currentTimeMillis()) + ".png";
						FileUtils.saveBitmap(bitmap, pendingImageName);
						imageView.setImageBitmap(bitmap);
					} else {
						Toast.makeText(activity, "上传图片出错!",
								Toast.LENGTH_LONG).show();
						return;
					}
				} else {
					ImageUtil.cropImage(activity, data.getData());
				}

			} catch (NullPointerException e) {
				e.printStackTrace();
			}
			break;

		case ImageSourceDialog.REQUEST_CAMERA:
			try {
				if (data != null) {
					Uri uri = data.getData();
					ImageUtil.cropImage(activity, uri);
				} else if (resultCode == Activity.RESULT_OK) {
					// A null intent falls back to the Uri held by photoPicker, once the camera
					// has taken the photo.
					ImageUtil.cropImage(activity, photoPicker.imageUri);
				}
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
			break;

		case ImageUtil.REQUEST_CROP:
			if (data != null) {
				// Setting the name, current milliseconds plus ".png", is what marks an upload as
				// needed on save.
				pendingImageName = (System.currentTimeMillis()) + ".png";
				Bitmap bm = ImageUtil.loadBitmap(data, pendingImageName);
				imageView.setImageBitmap(bm);
			}
			break;
		default:
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

}
