/*
 * Collects an information entry (title, address, phone, content, type and an optional picture) and
 * posts it to the server. The menu action first checks that a type is chosen. uploadImage then
 * sends the picture, if one was picked, and chains to submitInfo once the upload succeeds; without
 * a picture it calls submitInfo directly, and onResult handles the server reply. One random id
 * made in onCreate is sent both as the picture's foreign id and as the record id, which ties the
 * two together. onActivityResult fills imagePath from the camera, gallery or crop result, and
 * uploadImage reads it.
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
import com.norronix.bean.FileBean;
import com.norronix.bean.Response;
import com.norronix.customview.LoadingDialog;
import com.androidquery.callback.AjaxStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONObject;

import unnamed.NetworkCallback;
import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.ClassifyDialog;
import unnamed.FileUtils;
import unnamed.ImageCache;
import unnamed.ImageSourceDialog;
import unnamed.ImageUtil;
import unnamed.JsonUtils;

public class CreateInfoActivity extends BaseActivity implements View.OnClickListener, NetworkCallback.ResultListener<JSONObject> {
    private EditText titleInput;
    private EditText addressInput;
    private EditText phoneInput;
    private EditText contentInput;
    private TextView typeView;
    private ImageView imageView;
    private ImageSourceDialog imagePicker;
    /**
     * Replaced in onCreate by the intent's type list, which ClassifyDialog shows for picking the
     * info type.
     */
    private ArrayList<String> typeNames = new ArrayList<String>();

    private NetworkCallback<JSONObject> dataLoader;
    private String imagePath;
    private String foreignId;
    private String classifyOne;
    private int mode;

    /**
     * One bean is reused by each upload attempt, and uploadImage sets its fields again before each
     * send.
     */
    FileBean fileBean = new FileBean();

    private Activity activity;

    /**
     * Counts null replies to the form post over the life of the screen and is never reset, so the
     * form is re-posted at most twice in total: null replies 1 and 2 re-post, reply 3 stops.
     */
    private int retryCount = 0;
    /** Counts failed picture uploads; a failed upload is retried at most twice. */
    private int uploadFailures = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;

        // Sent unchanged as classify1, while the type picked in the dialog goes out as classify2.
        classifyOne = getIntent().getStringExtra("classify1");
        typeNames = (ArrayList<String>) getIntent().getSerializableExtra("type_datas");

        setContentView(R.layout.create_info_activity_layout);
        activity.getActionBar().setTitle(AppUtils.getString2(R.string.create_info_activity_title));
        // UUID.toString gives 36 characters with four dashes, and removing them leaves 32 hex
        // digits, used both as record id and as picture foreign id.
        foreignId = UUID.randomUUID() + "";
        foreignId = foreignId.replace("-", "");
        // The activity is passed as the result listener, so every reply to dataLoader.request
        // arrives in onResult.
        dataLoader = new NetworkCallback<JSONObject>(this, true, this);

        titleInput = (EditText) findViewById(R.id.info_activity_title);
        addressInput = (EditText) findViewById(R.id.info_activity_address);
        phoneInput = (EditText) findViewById(R.id.info_activity_phone);
        contentInput = (EditText) findViewById(R.id.info_activity_content);
        typeView = (TextView) findViewById(R.id.info_activity_type);
        imageView = (ImageView) findViewById(R.id.info_activity_img);
        typeView.setOnClickListener(this);
        imageView.setOnClickListener(this);
        imagePicker = new ImageSourceDialog(activity);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Removing group 0 before adding item 1 keeps the single action from being listed twice
        // when the menu is rebuilt.
        menu.removeGroup(0);
        menu.add(0, 1, 0, getResources().getString(R.string.create_info_activity_title)).setShowAsAction(
                MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any item other than Home starts the upload chain, provided a type has been chosen; the
        // method returns false in every case.
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (typeView.getText().toString() == null || typeView.getText().toString().equals("")) {
            Toast.makeText(activity, "信息类型不能为空!", Toast.LENGTH_LONG).show();
        } else {
            uploadImage();
        }

        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.info_activity_img:
                imagePicker.showDialog();
                break;
            case R.id.info_activity_type:
                // The dialog gets uiHandler, and the picked name comes back through handleMessage
                // into typeView, which is the text the menu check reads.
                new ClassifyDialog(activity, typeNames, uiHandler);
                break;
        }
    }

    public void uploadImage() {
        if (imagePath != null && !imagePath.equals("")) {

            // imagePath is only the generated file name set by the crop or camera result, and it
            // is reused here as the upload name.
            fileBean.setName(imagePath);
            // Folder, stlx and suffix are fixed for every picture of this screen, and the foreign
            // id links the file to the record posted later.
            fileBean.setMkPath("FANSINFO");
            fileBean.setForeignId(foreignId);
            fileBean.setStlx("2");
            fileBean.setSuffix("png");

            // retries a failed upload at most twice, and submits the form once it succeeds
            FileUtils.uploadImage(activity, fileBean, new FileUtils.UploadCallback() {
                @Override
                public void onComplete(boolean isSuc) {
                    if (isSuc) {
                        submitInfo();
                    } else if (++uploadFailures <= 2) {
                        uploadImage();
                    }
                }
            });
        } else {
            // Without a picture the form is posted at once.
            submitInfo();
        }
    }

    public void submitInfo() {
        // Title and content are required, and a blank value after trim shows a toast and sends
        // nothing; address and phone may be empty strings.
        if (titleInput.getText().toString().trim() == null || titleInput.getText().toString().trim().equals("")) {
            Toast.makeText(activity, "标题不能为空", Toast.LENGTH_LONG).show();
        } else if (contentInput.getText().toString().trim() == null
                || contentInput.getText().toString().trim().equals("")) {
            Toast.makeText(activity, "内容不能为空", Toast.LENGTH_LONG).show();
        } else {
            HashMap<String, Object> classifyData = new HashMap<String, Object>();
            classifyData.put("name", titleInput.getText().toString().trim());
            // Same value as the picture's foreign id, so the server can join record and file.
            classifyData.put("id", foreignId);
            classifyData.put("address", addressInput.getText().toString().trim());
            classifyData.put("bz", contentInput.getText().toString().trim());
            classifyData.put("createUser", AppUtils.getCurrentUserId());
            classifyData.put("mobile", phoneInput.getText().toString().trim());
            classifyData.put("classify1", classifyOne);
            classifyData.put("classify2", typeView.getText().toString());
            classifyData.put("sort", "1");

            HashMap<String, Object> params = new HashMap<String, Object>();
            // The whole record goes as one JSON string under the single key classifyData.
            params.put("classifyData", JsonUtils.toJson(classifyData).toString());

            dataLoader.request(ApiConfig.classifyDataInsertUrl, params, JSONObject.class);
        }
    }

    @Override
    public void onResult(String url, JSONObject json, AjaxStatus status, LoadingDialog progress) {

        // Any JSON reply shows the server message, and one that reports success closes the
        // screen. A null reply posts the same form again.
        if (json != null) {
            // The reply is parsed into Response, and its message is shown whether the post
            // succeeded or not.
            Response resultData = JsonUtils.fromJson(json.toString(), Response.class);
            Toast.makeText(activity, resultData.getMessage(), Toast.LENGTH_LONG).show();
            if (resultData.isSuccess()) {
                finish();
            }
        } else {
            retryCount++;
            if (retryCount <= 2) {
                submitInfo();
            }
        }
    }

    /**
     * Built with the no-argument constructor while the activity is constructed on the main thread,
     * so handleMessage runs on the UI thread and may set view text.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj must be a String; any other type throws ClassCastException here.
            typeView.setText((String) msg.obj);
        }
    };

    /**
     * The camera and gallery results pass the picked picture on to cropping. The crop result
     * sets imagePath.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case ImageSourceDialog.REQUEST_CAMERA:
                try {
                    // A returned intent's Uri goes to cropping; a NullPointerException is caught
                    // and logged so the screen stays open.
                    if (data != null) {
                        ImageUtil.cropImage(activity, data.getData());
                    } else if (resultCode == RESULT_OK) {
                        // With no returned intent, the picture is read from the Uri the picker
                        // prepared, once the camera has taken it.
                        ImageUtil.cropImage(activity, imagePicker.imageUri);
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                break;

            case ImageSourceDialog.REQUEST_GALLERY:
                try {
                    // A null intent, as on a cancelled pick, throws here and is caught below,
                    // leaving the current picture unchanged.
                    Uri uri = data.getData();
                    // With no Uri but a bitmap in the "data" extra, the thumbnail is used as it
                    // is, without cropping.
                    if (uri == null) {
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {

                            Bitmap bitmap = (Bitmap) bundle.get("data");
                            String largePath = ImageCache.sessionCacheDir + "/img";

                            File path = new File(largePath);
                            if (!path.exists()) {
                                path.mkdirs();
                            }
                            // The thumbnail is saved under one name, which uploadImage then sends.
                            imagePath = System.currentTimeMillis() + ".png";
                            FileUtils.saveBitmap(bitmap, imagePath);
                            imageView.setImageBitmap(bitmap);
                        } else {
                            Toast.makeText(activity, "上传图片出错!", Toast.LENGTH_LONG).show();
                            // Returning here also skips the super.onActivityResult call at the
                            // end.
                            return;
                        }
                    } else {
                        ImageUtil.cropImage(activity, data.getData());
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

                break;

            case ImageUtil.REQUEST_CROP:
                // A cancelled crop returns no intent, so the earlier imagePath and picture stay in
                // place.
                if (data != null) {
                    // A millisecond count such as 1234567890123 gives the name 1234567890123.png.
                    imagePath = System.currentTimeMillis() + ".png";
                    Bitmap bitmap = ImageUtil.loadBitmap(data, imagePath);
                    imageView.setImageBitmap(bitmap);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
