/*
 * Collects a classified post made of a type, title, content, phone, address, weixin text and up to
 * five images, and submits it together with a package record. The first classification and the
 * list of second-level types come from the starting intent. A ClassifyDialog fills typeView
 * through typeHandler. Image slots are tracked by imageIndex, imageNames and imageFiles, which
 * loadImageFromUri fills after a camera or gallery result. The insert-money button validates the
 * form and opens InsertMoneyPackageActivity, whose result sets packageNum and moneyPrice and calls
 * submitInfo. submitInfo validates again, posts both records as JSON and starts the image uploads
 * keyed by shopInfoId.
 */
package com.norronix.section.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.norronix.R;
import com.norronix.activity.ImageActivity;
import com.norronix.addfans.activity.InsertMoneyPackageActivity;
import com.norronix.app.ApiConfig;
import com.norronix.base.BasicActivity;
import com.norronix.bean.FileBean;
import com.norronix.bean.Response;
import com.norronix.customview.LoadingDialog;
import com.androidquery.callback.AjaxStatus;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONObject;

import unnamed.NetworkCallback;
import unnamed.ImageCache;
import unnamed.BitmapSaver;
import unnamed.ImageListAdapter;
import unnamed.ImageSourceDialog;
import unnamed.FileUtils;
import unnamed.ClassifyDialog;
import unnamed.OnImageClickListener;
import unnamed.ToastUtil;
import unnamed.AppUtils;

public class CreateInfoActivity extends BasicActivity implements View.OnClickListener, View.OnTouchListener, NetworkCallback.ResultListener<JSONObject> {
    public static final int REQUEST_INSERT_MONEY = 1002;
    private static final int REQUEST_SELECT_ADDRESS = 1001;

    private Activity activity;
    private EditText titleEdit;
    private EditText addressInfoEdit;
    private EditText phoneEdit;
    private TextView typeView;
    private TextView weixinView;
    private TextView addressView;
    private TextView insertMoneyView;
    private RecyclerView imageRecycler;
    private EditText contentEdit;
    private ImageListAdapter imageAdapter;
    private ArrayList<String> typeDatas = new ArrayList<>();
    /**
     * A single FileBean reused for every upload in uploadImages. Its fields are overwritten before
     * each call.
     */
    FileBean uploadFile = new FileBean();

    private NetworkCallback<JSONObject> requestHelper;
    private String firstClassify;
    /**
     * Generated once per screen. It is the post's id and the foreign id of each uploaded image.
     */
    private String shopInfoId;
    private int moneyPrice;
    /**
     * Stays 0 until InsertMoneyPackageActivity returns. submitInfo refuses to post while it is 0.
     */
    private int packageNum;

    /**
     * Slot i holds the cache file for image i. The five slots match the five-column grid and the
     * five-image cap.
     */
    private File[] imageFiles = new File[5];

    private ImageSourceDialog imageChooser;
    /**
     * Slot that the next picked image is written into. It is -1 until a grid item is tapped or the
     * insert-image view is clicked.
     */
    private int imageIndex = -1;
    /**
     * Generated file names per slot. Validation treats a filled slot 0 as the sign that an image
     * exists.
     */
    private String[] imageNames = new String[5];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;
        firstClassify = getIntent().getStringExtra("classify1");
        // The extra must be an ArrayList<String> or the cast throws. A missing extra replaces the
        // empty default with null.
        typeDatas = (ArrayList<String>) getIntent().getSerializableExtra("type_datas");
        setContentView(R.layout.section_create_info_activity_layout);
        activity.getActionBar().setTitle(AppUtils.getString(R.string.create_info_activity_title));
        // A UUID string has 36 characters, and removing its four hyphens leaves 32.
        shopInfoId = (UUID.randomUUID() + "").replace("-", "");
        // This activity is both the context and the ResultListener, so replies arrive in onResult.
        requestHelper = new NetworkCallback<>(this, true, this);

        titleEdit = (EditText) findViewById(R.id.info_activity_title);
        addressInfoEdit = (EditText) findViewById(R.id.info_activity_address_info);
        phoneEdit = (EditText) findViewById(R.id.info_activity_phone);
        contentEdit = (EditText) findViewById(R.id.info_activity_content);
        typeView = (TextView) findViewById(R.id.info_activity_type);
        addressView = (TextView) findViewById(R.id.info_activity_address);
        imageRecycler = (RecyclerView) findViewById(R.id.info_activity_insert_image);
        insertMoneyView = (TextView) findViewById(R.id.create_info_insert_money);
        weixinView = (TextView) findViewById(R.id.info_activity_weixin);

        typeView.setOnClickListener(this);
        addressView.setOnClickListener(this);
        imageRecycler.setOnClickListener(this);
        // The touch listener lets the content field scroll inside its parent. See onTouch.
        contentEdit.setOnTouchListener(this);
        insertMoneyView.setOnClickListener(this);

        imageChooser = new ImageSourceDialog(activity);
        // Must run after imageRecycler and imageChooser are set, because it uses both.
        setupImageGrid();
    }
    /**
     * Starts the adapter with one "stance" item, which acts as the add tile. Tapping it opens the
     * source chooser, and tapping any other item opens the image viewer.
     */
    private void setupImageGrid() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 5);
        imageRecycler.setLayoutManager(gridLayoutManager);
        imageAdapter = new ImageListAdapter(activity);
        imageRecycler.setAdapter(imageAdapter);
        imageAdapter.addImage("stance");
        imageAdapter.refresh();
        imageAdapter.setOnItemClickListener(new OnImageClickListener() {
            @Override
            public void onImageClick(View view, int position) {
                // Recorded before the chooser opens so loadImageFromUri writes into this slot.
                // With N images shown, the trailing "stance" item sits at position N.
                imageIndex = position;
                if (imageAdapter.getItems().get(position).equals("stance")) {
                    imageChooser.showDialog();
                } else {
                    Intent intent = new Intent(activity, ImageActivity.class);
                    // While fewer than five images are present, the list passed still contains the
                    // trailing "stance" entry.
                    intent.putStringArrayListExtra("display_image_list", imageAdapter.getItems());
                    intent.putExtra("display_image_page", position + 1);
                    intent.putExtra("display_image_priview", true);
                    activity.startActivity(intent);
                }
            }
        });

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clears the items in group 0 before handing off to the superclass.
        menu.removeGroup(0);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if(typeView.getText().toString()==null||typeView.getText().toString().equals("")){
            Toast.makeText(activity,"信息类型不能为空!",Toast.LENGTH_LONG).show();
        }else{
            submitInfo();
        }
        // Returns false in every branch.
        return false;
    }

    /**
     * Puts the String from msg.obj, sent by the ClassifyDialog opened in onClick, into typeView.
     */
    Handler typeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            typeView.setText((String)msg.obj);
        }
    };
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.create_info_insert_money:
                // Runs the same checks as submitInfo except packageNum, which is what this button
                // obtains. Fields are checked in order, and only the first failure is shown.
                if (typeView.getText().toString().trim() == null||typeView.getText().toString().trim().equals("")) {
                    Toast.makeText(activity,"信息类型不能为空",Toast.LENGTH_LONG).show();
                }else if (titleEdit.getText().toString().trim() == null||titleEdit.getText().toString().trim().equals("")) {
                    Toast.makeText(activity,"标题不能为空",Toast.LENGTH_LONG).show();
                }else if (contentEdit.getText().toString().trim() == null||contentEdit.getText().toString().trim().equals("")) {
                    Toast.makeText(activity, "内容不能为空", Toast.LENGTH_LONG).show();
                }else if (phoneEdit.getText().toString().trim() == null||phoneEdit.getText().toString().trim().equals("")) {
                    Toast.makeText(activity,"电话不能为空",Toast.LENGTH_LONG).show();
                }else if(!AppUtils.isMobileNumber(phoneEdit.getText().toString().trim())&&!AppUtils.isTelNumber(phoneEdit.getText().toString().trim())) {
                    Toast.makeText(activity,"电话格式不正确",Toast.LENGTH_LONG).show();
                }else if (imageNames[0] == null||imageNames[0].equals("")){
                    Toast.makeText(activity, "请先上传图片", Toast.LENGTH_LONG).show();
                }else{
                    Intent it = new Intent(activity, InsertMoneyPackageActivity.class);
                    // The result returns to onActivityResult under REQUEST_INSERT_MONEY, which
                    // then calls submitInfo.
                    activity.startActivityForResult(it, REQUEST_INSERT_MONEY);
                }
                break;
            case R.id.info_activity_insert_image:
                // Advances the slot before choosing, so the first click after start moves
                // imageIndex from -1 to 0.
                imageIndex++;
                imageChooser.showDialog();
                break;
            case R.id.info_activity_type:
                new ClassifyDialog(activity,typeDatas,typeHandler);
                break;
            case R.id.info_activity_address:
                Intent intent = new Intent(activity, SelectAddressActivity.class);
                activity.startActivityForResult(intent, REQUEST_SELECT_ADDRESS);
                break;
            case R.id.info_activity_img:
                // Opens the chooser only while imageIndex is at most 4, which covers slots 0 to 4.
                if (imageIndex <= 4) {
                    imageChooser.showDialog();
                } else {
                    ToastUtil.showMessage(activity, "插入图片数据不得多于5张");
                }
                break;
        }
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Takes over the gesture only when the content field has text to scroll.
        if ((v.getId() == R.id.info_activity_content) && canScroll(contentEdit)) {//判断所触发的是哪个EditText
            // Stops the parent from intercepting, so drags scroll the EditText rather than the
            // enclosing view. It is released again on ACTION_UP.
            v.getParent().requestDisallowInterceptTouchEvent(true);
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_UP:
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }
        }
        // Returns false so the EditText still handles the event itself.
        return false;
    }
    /**
     * Compares the text layout height with the visible height inside the compound padding. For
     * example, a layout of 500 and a view of 300 with 20 + 20 padding give an extent of 260 and a
     * difference of 240, so it scrolls when scrollY > 0 or scrollY < 239. Shorter text gives a
     * negative difference, which returns false while scrollY is 0.
     */
    private boolean canScroll(EditText editText) {
        int scrollY = editText.getScrollY();
        int scrollRange = editText.getLayout().getHeight();
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        int scrollDifference = scrollRange - scrollExtent;
        if (scrollDifference == 0) {
            return false;
        }
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }
    /**
     * Skips empty slots. Each filled slot is sent with the same folder, foreign id shopInfoId,
     * type and suffix, and only the name changes.
     */
    public void uploadImages () {
        for (int i=0;i<imageNames.length;i++) {
            if (imageNames[i] == null||imageNames[i].equals("")){
            }else {
                uploadFile.setName(imageNames[i]);
                uploadFile.setMkPath("SHOPINFO");
                uploadFile.setForeignId(shopInfoId);
                uploadFile.setStlx("2");
                uploadFile.setSuffix("png");
                FileUtils.uploadImage(activity,uploadFile,null);
            }
        }
    }
    /**
     * Checks in this order: type, title, content, phone presence, phone format, image slot 0,
     * packageNum. Only the first failure is shown, and nothing is sent.
     */
    public void submitInfo(){
        if (typeView.getText().toString().trim() == null||typeView.getText().toString().trim().equals("")) {
            Toast.makeText(activity,"信息类型不能为空",Toast.LENGTH_LONG).show();
        } else if (titleEdit.getText().toString().trim() == null||titleEdit.getText().toString().trim().equals("")) {
            Toast.makeText(activity,"标题不能为空",Toast.LENGTH_LONG).show();
        } else if (contentEdit.getText().toString().trim() == null||contentEdit.getText().toString().trim().equals("")) {
            Toast.makeText(activity, "内容不能为空", Toast.LENGTH_LONG).show();
        } else if (phoneEdit.getText().toString().trim() == null||phoneEdit.getText().toString().trim().equals("")) {
            Toast.makeText(activity,"电话不能为空",Toast.LENGTH_LONG).show();
        }else if(!AppUtils.isMobileNumber(phoneEdit.getText().toString().trim())&&!AppUtils.isTelNumber(phoneEdit.getText().toString().trim())) {
            Toast.makeText(activity,"电话格式不正确",Toast.LENGTH_LONG).show();
        }else if (imageNames[0] == null||imageNames[0].equals("")){
            Toast.makeText(activity, "请先上传图片", Toast.LENGTH_LONG).show();
        }else if(packageNum==0){
            Toast.makeText(activity,"请先插入红包",Toast.LENGTH_LONG).show();
        }else {
            // The post record. Its id is shopInfoId, which also links the uploaded images to it.
            HashMap<String,Object> mapAdInfo            = new HashMap<>();
            mapAdInfo.put("name"                        ,titleEdit.getText().toString().trim());
            mapAdInfo.put("id"                          , shopInfoId);
            mapAdInfo.put("address"                     , addressInfoEdit.getText().toString().trim());
            mapAdInfo.put("bz"                          , contentEdit.getText().toString().trim());
            mapAdInfo.put("createUser"                  , AppUtils.getUserId());
            mapAdInfo.put("mobile"                      , phoneEdit.getText().toString().trim());
            mapAdInfo.put("classify1"                   , firstClassify);
            // classify2 uses typeView's text untrimmed, unlike the other text fields.
            mapAdInfo.put("classify2"                   , typeView.getText().toString());
            mapAdInfo.put("sort"                        ,"1");
            HashMap<String,Object> mapRedPackage        = new HashMap<>();
            mapRedPackage.put("createUser"              ,AppUtils.getUserId());
            mapRedPackage.put("name"                    ,titleEdit.getText().toString().trim());
            // num and score come from InsertMoneyPackageActivity's result extras.
            mapRedPackage.put("num"                     ,packageNum);
            mapRedPackage.put("score"                   ,moneyPrice);
            mapRedPackage.put("type"                    ,"2");
            mapRedPackage.put("weixin"                  ,weixinView.getText().toString());
            HashMap<String,Object> map = new HashMap<>();
            // Both maps are serialized to JSON strings and sent as two form fields.
            map.put("classifyData"  , JSON.toJSON(mapAdInfo).toString());
            map.put("ad"            , JSON.toJSON(mapRedPackage).toString());
            requestHelper.request(ApiConfig.classifyDataInsertUrl, map, JSONObject.class);
            // Uploads start as soon as request returns, without waiting for onResult.
            uploadImages();
        }
    }
    @Override
    public void onResult(String url, JSONObject object, AjaxStatus status, LoadingDialog pd) {
        // A null response shows nothing. On success the screen returns RESULT_CANCELED and closes,
        // and the server message is shown either way.
        if (object != null) {
            // Parsed with fastjson into Response, and only isSuccess and getMessage are used.
            Response response = JSON.parseObject(object.toString(),Response.class);
            if(response.isSuccess()){
                setResult(RESULT_CANCELED);
                finish();
            }
            Toast.makeText(activity,response.getMessage(),Toast.LENGTH_LONG).show();
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Camera: uses the returned URI, or imageChooser.imageUri when there is no data. A
            // cancelled capture adds nothing.
            case ImageSourceDialog.REQUEST_CAMERA:
                if (resultCode != RESULT_OK) break;
                try {
                    if (data != null) loadImageFromUri(data.getData());
                    else loadImageFromUri(imageChooser.imageUri);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                break;
            // Gallery: with no URI, the bitmap in the "data" extra is saved under a timestamp
            // name and loaded from that file; otherwise the URI is loaded. If data or the extras
            // are null, it returns before super.onActivityResult.
            case ImageSourceDialog.REQUEST_GALLERY:
                if (data != null) {
                    try {
                        Uri uri = data.getData();
                        if (uri == null) {
                            Bundle extras = data.getExtras();
                            if (extras != null) {
                                Bitmap photo = (Bitmap) extras.get("data");
                                // The img directory is created if it is missing, before the
                                // timestamp file is named.
                                File imageDir = new File(ImageCache.sessionCacheDir + "/img");
                                if (!imageDir.exists()) {
                                    imageDir.mkdirs();
                                }
                                File imageFile = new File(imageDir, System.currentTimeMillis() + ".jpg");
                                FileUtils.saveBitmap(photo, "img/" + imageFile.getName());
                                loadImageFromUri(Uri.fromFile(imageFile));

                            } else {
                                Toast.makeText(activity, "上传图片出错!", Toast.LENGTH_LONG).show();
                                return;
                            }
                        } else {
                            loadImageFromUri(uri);
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                } else {
                    return;
                }
                break;
            // Only the address TextView is updated. addressInfoEdit is a separate field.
            case REQUEST_SELECT_ADDRESS:
                if (data != null) {
                    String address = data.getStringExtra("select_address_result");
                    addressView.setText(address);
                }
                break;
            case REQUEST_INSERT_MONEY:
                if (data != null) {
                    // Missing extras default to 0, so submitInfo then stops at the package check.
                    packageNum = data.getIntExtra("package_num", 0);
                    moneyPrice = data.getIntExtra("money_price", 0);
                    // Submission starts directly from here, so returning from the package screen
                    // with data posts the form if all checks pass.
                    submitInfo();
                }
                break;
            default:
                break;
        }
        // Reached for every request code except the gallery branch's early returns.
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Turns a content URI into a file path using the MediaStore DATA column. If the query returns
     * no cursor, no row or no such column, the URI is decoded as given; an image that does not
     * decode takes no slot. The image is written as a full-quality JPEG under
     * ImageCache.sessionCacheDir, then compressed again with 200.
     */
    public void loadImageFromUri(Uri uri) {
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor actualimagecursor = activity.getContentResolver().query(uri, proj, null, null, null);
        String actual_image_path = "";
        // The column check covers providers that lack a DATA column. In that case the original URI
        // is used unchanged.
        if (actualimagecursor != null && actualimagecursor.moveToFirst() && actualimagecursor.getColumnIndex(proj[0]) >= 0) {
            int actual_image_column_index = actualimagecursor.getColumnIndex(proj[0]);
            actual_image_path = actualimagecursor.getString(actual_image_column_index);
            File imagefile = new File(actual_image_path);
            uri = Uri.fromFile(imagefile);
        }
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(uri.getPath());
            if (bitmap == null) return;
            // The name is the current millis plus imageIndex as a number, then ".jpg". For
            // example, millis 1000 and index 2 give "1002.jpg". An imageIndex of -1 or above 4
            // makes this indexing throw, and the exception is caught below with nothing added.
            imageNames[imageIndex] = System.currentTimeMillis() + imageIndex + ".jpg";
            // sessionCacheDir is joined directly to the name, with no separator added here.
            imageFiles[imageIndex] = new File(ImageCache.sessionCacheDir + imageNames[imageIndex]);
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(imageFiles[imageIndex]));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
            BitmapSaver.compressToFile(imageFiles[imageIndex], bitmap, 200);
            // Inserted just before the last item, which keeps "stance" last. For example, [a,
            // stance] becomes [a, new, stance].
            imageAdapter.insertItem(uri.toString(), imageAdapter.getItems().size() - 1);
            // After the fifth image the list reaches 6 items, so the trailing "stance" is removed
            // and no add tile remains.
            if (imageAdapter.getItems().size() > 5) {
                imageAdapter.removeItem(imageAdapter.getItems().size() - 1);
            }
            imageAdapter.refresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Inserts at the cursor an image span over <img> tag text, with a newline on each side. All
     * three inserts use the same index, so each lands in front of the previous one and the result
     * reads newline, tag, newline.
     */
    private void insertImageSpan(String imgPath) {
        Bitmap bitmap;
        bitmap = BitmapFactory.decodeFile(imgPath);
        ImageSpan imageSpan = new ImageSpan(this, bitmap);
        String imgTag = "<img src=file://" + imgPath + " width=\"100%\"/>";
        SpannableString spannableString = new SpannableString(imgTag);
        spannableString.setSpan(imageSpan, 0, imgTag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int index = contentEdit.getSelectionStart();//获取光标所在位置
        Editable edit_text = contentEdit.getEditableText();
        edit_text.insert(index, "\n");
        edit_text.insert(index, spannableString);
        edit_text.insert(index, "\n");
    }

    private void appendImageSpan(String imgPath) {
        String filePath = imgPath.replace("<img src=file://", "").replace(" width=\"100%\"/>", "");
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        ImageSpan imageSpan = new ImageSpan(this, bitmap);
        SpannableString spannableString = new SpannableString(imgPath);
        spannableString.setSpan(imageSpan, 0, imgPath.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int index = contentEdit.getSelectionStart();//获取光标所在位置
        Editable edit_text = contentEdit.getEditableText();
        edit_text.insert(index, spannableString);
    }
}
