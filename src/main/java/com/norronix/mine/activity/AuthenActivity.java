/*
 * Collects a seller's identity details, up to four photos and a chosen payment tier, then submits
 * them once payment reports back. onCreate reads an optional existing Authen record. With a
 * record, the form is filled read-only, stored images are shown and only upgrade tiers are
 * offered; without one, four base tiers are offered. Tapping an image slot records its index and
 * opens a picker. The result arrives in onActivityResult, is resolved to a file by handleImageUri
 * and saved into that slot. The commit button validates the form and opens a PayDialog; then the
 * dialog's Handler message or the pay-result broadcast calls submitAuthen, which creates or
 * upgrades the record.
 */
package com.norronix.mine.activity;


import com.bumptech.glide.Glide;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norronix.R;
import com.norronix.activity.WebActivity;
import com.norronix.app.ApiConfig;
import com.norronix.base.BasicActivity;
import com.norronix.bean.FileBean;
import com.norronix.mine.bean.Authen;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import unnamed.AddAuthenTask;
import unnamed.ImageCache;
import unnamed.BitmapSaver;
import unnamed.ImageLoader;
import unnamed.ImageSourceDialog;
import unnamed.FileUtils;
import unnamed.PayDialog;
import unnamed.PayOptionAdapter;
import unnamed.ToastUtil;
import unnamed.UpgradeAuthenTask;
import unnamed.AppUtils;

/**
 * Implements OnClickListener so the binder's forwarding listeners can call onClick directly.
 */
public class AuthenActivity extends BasicActivity implements View.OnClickListener {
    @BindView(R.id.authen_name)
    EditText authenName;
    @BindView(R.id.authen_sfz)
    EditText authenSfz;
    @BindView(R.id.authen_mobile)
    EditText authenMobile;
    @BindView(R.id.authen_wechat)
    EditText authenWechat;
    @BindView(R.id.authen_company)
    EditText authenCompany;
    @BindView(R.id.authen_code)
    EditText authenCode;
    @BindView(R.id.grid_image1)
    ImageView gridImage1;
    @BindView(R.id.grid_image2)
    ImageView gridImage2;
    @BindView(R.id.grid_image3)
    ImageView gridImage3;
    @BindView(R.id.grid_image4)
    ImageView gridImage4;
    @BindView(R.id.authen_pay_grid)
    GridView authenPayGrid;
    @BindView(R.id.authen_commit)
    TextView authenCommit;
    @BindView(R.id.authen_checkbox)
    CheckBox authenCheckbox;
    @BindView(R.id.authen_money)
    TextView authenMoney;
    @BindView(R.id.authen_money_layout)
    RelativeLayout authenMoneyLayout;
    @BindView(R.id.authen_protocol)
    TextView authenProtocol;
    /**
     * Besides showing the choice of image source, it exposes imageUri, which is read when a camera
     * result comes back without data.
     */
    private ImageSourceDialog photoPicker;
    /**
     * Stays 0 until a pay grid item is tapped; commit refuses while it is 0 or less, and the same
     * value is sent on submission.
     */
    private int selectedMoney;
    /**
     * Each map holds an Integer under "money" and a display string under "info". List positions
     * must match grid positions, because the item click indexes this list directly.
     */
    private ArrayList<HashMap<String, Object>> payItems = new ArrayList<>();
    private PayOptionAdapter payAdapter;
    /**
     * -1 until a slot is tapped, then 0 to 3. It selects which entry of imagePaths and imageFiles,
     * and which ImageView, the next picked image fills.
     */
    private int currentImageIndex = -1;
    /**
     * File names of images picked in this session; null or empty entries are skipped by
     * uploadImages.
     */
    private String[] imagePaths = new String[4];
    private File[] imageFiles = new File[4];
    /**
     * Full URLs of images already stored for an existing seller, each built as webBaseUrl plus the
     * file's url.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    private Authen sellerAuthen;
    private ArrayList<FileBean> fileList;
    /**
     * Serves as the id of a new record and as the foreign id of its uploaded images, which is what
     * ties the two together.
     */
    private String uuid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionbar.setTitle("商家认证");
        setContentView(R.layout.authen_activity_layout);
        ButterKnife.bind(this);
        // A UUID prints as 36 characters with four dashes; removing them leaves 32 hex digits.
        uuid = ("" + UUID.randomUUID()).replace("-", "");
        // Null when no existing record was passed; that null selects the new-registration path in
        // every later method.
        sellerAuthen = (Authen) getIntent().getSerializableExtra("seller_authen");
        // Must run after ButterKnife.bind, because it uses authenPayGrid and the form fields.
        setupPayOptions();
        showSellerInfo();
        photoPicker = new ImageSourceDialog(mActivity);
        SpannableStringBuilder builder = new SpannableStringBuilder(authenProtocol.getText().toString());
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(mActivity.getResources().getColor(R.color.textview_button_bg_color));
        // Colors characters 7 through 15 of the protocol text; the text must be at least 16
        // characters long or setSpan throws.
        builder.setSpan(blueSpan, 7, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        authenProtocol.setText(builder);
        IntentFilter updatefilter = new IntentFilter();
        updatefilter.addAction("com.norronix.wechat_pay_result");
        // Maximum priority puts this receiver first when the broadcast is delivered as an ordered
        // broadcast.
        updatefilter.setPriority(Integer.MAX_VALUE);
        // Registered on every create; onDestroy unregisters it, and the two calls must stay
        // paired.
        mActivity.registerReceiver(payResultReceiver, updatefilter);
    }

    /**
     * With an existing record the identity fields are locked, so only the tier can change. A
     * stored sellerMonery of 5000 or more hides commit; for example, 1000 leaves it visible and
     * relabelled "升级".
     */
    public void showSellerInfo() {
        if (sellerAuthen != null) {
            authenMoneyLayout.setVisibility(View.VISIBLE);
            authenName.setText(sellerAuthen.getSellerName());
            authenSfz.setText(sellerAuthen.getSellerSfz());
            authenMobile.setText(sellerAuthen.getSellerPhone());
            authenWechat.setText(sellerAuthen.getSellerWeixin());
            authenCompany.setText(sellerAuthen.getSellerWeb());
            authenCode.setText(sellerAuthen.getSellertyshxydm());
            authenMoney.setText(sellerAuthen.getSellerMonery() + "");
            if (sellerAuthen.getSellerMonery() >= 5000) {
                authenCommit.setVisibility(View.GONE);
            } else {
                authenCommit.setVisibility(View.VISIBLE);
                authenCommit.setText("升级");
            }
            // Disabling focus and input together keeps the text visible but uneditable.
            authenName.setFocusable(false);
            authenName.setEnabled(false);
            authenSfz.setFocusable(false);
            authenSfz.setEnabled(false);
            authenMobile.setFocusable(false);
            authenMobile.setEnabled(false);
            authenWechat.setFocusable(false);
            authenWechat.setEnabled(false);
            authenCompany.setFocusable(false);
            authenCompany.setEnabled(false);
            authenCode.setFocusable(false);
            authenCode.setEnabled(false);
            loadSellerImages();
        } else {
            authenMoneyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Requires sellerAuthen to be non-null. Slot one stays visible; slot k is shown only when at
     * least k URLs exist. For example, two files load slots 1 and 2 and hide slots 3 and 4.
     */
    public void loadSellerImages() {
        fileList = sellerAuthen.getFileList();
        if (fileList != null && fileList.size() > 0) {
            for (int i = 0; i < fileList.size(); i++) {
                imageUrls.add(ApiConfig.webBaseUrl() + fileList.get(i).getUrl());
            }
        }
        // With no URLs, slot one keeps the image its layout gives it.
        if (imageUrls.size() > 0)
            Glide.with(mActivity).load(imageUrls.get(0)).placeholder(mActivity.getResources().getDrawable(R.drawable.default_add_img)).into(gridImage1);
        if (imageUrls.size() > 1) {
            gridImage2.setVisibility(View.VISIBLE);
            Glide.with(mActivity).load(imageUrls.get(1)).placeholder(mActivity.getResources().getDrawable(R.drawable.default_add_img)).into(gridImage2);
        } else {
            gridImage2.setVisibility(View.GONE);
        }
        if (imageUrls.size() > 2) {
            gridImage3.setVisibility(View.VISIBLE);
            Glide.with(mActivity).load(imageUrls.get(2)).placeholder(mActivity.getResources().getDrawable(R.drawable.default_add_img)).into(gridImage3);
        } else {
            gridImage3.setVisibility(View.GONE);
        }
        if (imageUrls.size() > 3) {
            gridImage4.setVisibility(View.VISIBLE);
            Glide.with(mActivity).load(imageUrls.get(3)).placeholder(mActivity.getResources().getDrawable(R.drawable.default_add_img)).into(gridImage4);
        } else {
            gridImage4.setVisibility(View.GONE);
        }
    }

    /**
     * Thresholds are checked in ascending order and each passing check clears and replaces the
     * list, so the highest threshold reached wins. For example, 600 builds 4800/800/300 at 200,
     * then 4500/500 at 500, then fails 1000, leaving two options. In each tier the threshold plus
     * the top amount is 5000 (200+4800, 500+4500, 1000+4000). Below 200 the list stays empty and
     * the grid's visibility is left as is.
     */
    public void setupPayOptions() {
        if (sellerAuthen != null) {
            if (sellerAuthen.getSellerMonery() >= 200) {
                payItems.clear();
                authenPayGrid.setVisibility(View.VISIBLE);
                HashMap<String, Object> hash1 = new HashMap<String, Object>();
                hash1.put("money", 4800);
                hash1.put("info", mActivity.getResources().getString(R.string.my_fragment_authen_one));
                HashMap<String, Object> hash2 = new HashMap<String, Object>();
                hash2.put("money", 800);
                hash2.put("info", mActivity.getResources().getString(R.string.my_fragment_authen_two));
                HashMap<String, Object> hash3 = new HashMap<String, Object>();
                hash3.put("money", 300);
                hash3.put("info", mActivity.getResources().getString(R.string.my_fragment_authen_three));
                payItems.add(hash1);
                payItems.add(hash2);
                payItems.add(hash3);
            }
            if (sellerAuthen.getSellerMonery() >= 500) {
                payItems.clear();
                authenPayGrid.setVisibility(View.VISIBLE);
                HashMap<String, Object> hash1 = new HashMap<String, Object>();
                hash1.put("money", 4500);
                hash1.put("info", mActivity.getResources().getString(R.string.my_fragment_authen_one));
                HashMap<String, Object> hash2 = new HashMap<String, Object>();
                hash2.put("money", 500);
                hash2.put("info", mActivity.getResources().getString(R.string.my_fragment_authen_two));
                payItems.add(hash1);
                payItems.add(hash2);
            }
            if (sellerAuthen.getSellerMonery() >= 1000) {
                payItems.clear();
                authenPayGrid.setVisibility(View.VISIBLE);
                HashMap<String, Object> hash1 = new HashMap<String, Object>();
                hash1.put("money", 4000);
                hash1.put("info", mActivity.getResources().getString(R.string.my_fragment_authen_one));
                payItems.add(hash1);
            }
            // At 5000 or more the list still holds the 4000 option, but the grid is hidden, so
            // nothing can be chosen and selectedMoney stays 0.
            if (sellerAuthen.getSellerMonery() >= 5000) {
                authenPayGrid.setVisibility(View.GONE);
            }
        } else {
            // A new seller gets four tiers in this order: 5000, 1000, 500, 200.
            HashMap<String, Object> hash1 = new HashMap<String, Object>();
            hash1.put("money", 5000);
            hash1.put("info", mActivity.getResources().getString(R.string.my_fragment_authen_one));
            HashMap<String, Object> hash2 = new HashMap<String, Object>();
            hash2.put("money", 1000);
            hash2.put("info", mActivity.getResources().getString(R.string.my_fragment_authen_two));
            HashMap<String, Object> hash3 = new HashMap<String, Object>();
            hash3.put("money", 500);
            hash3.put("info", mActivity.getResources().getString(R.string.my_fragment_authen_three));
            HashMap<String, Object> hash4 = new HashMap<String, Object>();
            hash4.put("money", 200);
            hash4.put("info", mActivity.getResources().getString(R.string.my_fragment_authen_four));
            payItems.add(hash1);
            payItems.add(hash2);
            payItems.add(hash3);
            payItems.add(hash4);
        }
        // The adapter is built after the list is filled, and setData hands it that same list.
        payAdapter = new PayOptionAdapter(this);
        authenPayGrid.setAdapter(payAdapter);
        payAdapter.setData(payItems);
        payAdapter.notifyDataSetChanged();
        authenPayGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The stored Integer is unboxed here; it becomes the amount passed to PayDialog
                // and submitAuthen.
                selectedMoney = (int) payItems.get(position).get("money");
                // The adapter reads selectedPosition to mark the chosen tier when it redraws.
                payAdapter.selectedPosition = position;
                payAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only home finishes the activity, but true is returned for every item, so no other menu
        // handling runs.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    /**
     * Makes one upload per filled slot, each tagged with uuid and the "AUTHEN" folder and named by
     * the file name from imagePaths. For example, images in slots 0 and 2 give two uploads. The
     * callback is null, so results are not observed here.
     */
    public void uploadImages() {
        for (int i = 0; i < imagePaths.length; i++) {
            if (imagePaths[i] != null && !imagePaths[i].equals("")) {
                FileBean fileParam = new FileBean();
                fileParam.setName(imagePaths[i]);
                fileParam.setMkPath("AUTHEN");
                fileParam.setForeignId(uuid);
                fileParam.setStlx("2");
                fileParam.setSuffix("png");
                FileUtils.uploadImage(mActivity, fileParam, null);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // resultCode is not checked for the gallery. A null intent returns at once, which also
            // skips the super call.
            case ImageSourceDialog.REQUEST_GALLERY:
                if (data != null) {
                    try {
                        Uri uri = data.getData();
                        if (uri != null) {
                            handleImageUri(uri);
                        } else {
                            // Some pickers return only a thumbnail Bitmap under "data". It is
                            // written to the session cache's img folder under a timestamp name,
                            // and that file's URI is handled like a picked one.
                            Bundle bundle = data.getExtras();
                            if (bundle != null) {
                                Bitmap photo = (Bitmap) bundle.get("data");
                                File imageDir = new File(ImageCache.sessionCacheDir + "/img");
                                if (!imageDir.exists()) {
                                    imageDir.mkdirs();
                                }
                                File imageFile = new File(imageDir, System.currentTimeMillis() + ".jpg");
                                FileUtils.saveBitmap(photo, "img/" + imageFile.getName());
                                handleImageUri(Uri.fromFile(imageFile));
                            } else {
                                Toast.makeText(mActivity, "上传图片出错!", Toast.LENGTH_LONG).show();
                                // Returning here also skips the super call.
                                return;
                            }
                        }
                    } catch (NullPointerException e) {
                        // A NullPointerException anywhere in this branch is logged and the picked
                        // image is dropped.
                        e.printStackTrace();
                    }
                } else {
                    return;
                }
                break;
            case ImageSourceDialog.REQUEST_CAMERA:
                // A camera result is handled only on RESULT_OK; a cancel leaves the slot
                // unchanged.
                if (resultCode != RESULT_OK) break;
                try {
                    Uri selectedImageUri = null;
                    if (data != null) {
                        selectedImageUri = data.getData();
                        handleImageUri(selectedImageUri);
                    } else {
                        // With no returned intent, the photo went to the URI the picker prepared,
                        // so that URI is used.
                        selectedImageUri = photoPicker.imageUri;
                        handleImageUri(selectedImageUri);
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                break;
            default:
        }
        // Reached for other request codes and after handled cases, but not after the early returns
        // above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A content URI is turned into a file path through the MediaStore DATA column when the
     * provider offers it; otherwise the URI's own getPath is decoded. It requires
     * currentImageIndex in 0..3. An undecodable image returns without touching the slot.
     */
    public void handleImageUri(Uri selectedImageUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = mActivity.getContentResolver().query(selectedImageUri, proj, null, null, null);
        if (cursor != null && cursor.moveToFirst() && cursor.getColumnIndex(proj[0]) >= 0) {
            int columnIndex = cursor.getColumnIndex(proj[0]);
            String path = cursor.getString(columnIndex);
            File imageFile = new File(path);
            selectedImageUri = Uri.fromFile(imageFile);
        }
        try {
            Bitmap bitmap;
            bitmap = BitmapFactory.decodeFile(selectedImageUri.getPath());
            if (bitmap == null) return;
            // The index is added to the millisecond count as a number before ".jpg" is appended:
            // 1000 ms with index 2 gives "1002.jpg".
            imagePaths[currentImageIndex] = System.currentTimeMillis() + currentImageIndex + ".jpg";
            imageFiles[currentImageIndex] = new File(ImageCache.sessionCacheDir + imagePaths[currentImageIndex]);
            // The bitmap is first written at JPEG quality 100, then BitmapSaver.compressToFile
            // rewrites the same file from the bitmap.
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(imageFiles[currentImageIndex]));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
            BitmapSaver.compressToFile(imageFiles[currentImageIndex], bitmap, 200);
            // The preview is loaded from the picked URI, not from the saved copy.
            switch (currentImageIndex) {
                case 0:
                    Glide.with(mActivity).load(selectedImageUri.toString()).placeholder(mActivity.getResources().getDrawable(R.drawable.default_add_img)).into(gridImage1);
                    break;
                case 1:
                    Glide.with(mActivity).load(selectedImageUri.toString()).placeholder(mActivity.getResources().getDrawable(R.drawable.default_add_img)).into(gridImage2);
                    break;
                case 2:
                    Glide.with(mActivity).load(selectedImageUri.toString()).placeholder(mActivity.getResources().getDrawable(R.drawable.default_add_img)).into(gridImage3);
                    break;
                case 3:
                    Glide.with(mActivity).load(selectedImageUri.toString()).placeholder(mActivity.getResources().getDrawable(R.drawable.default_add_img)).into(gridImage4);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 微信支付结果的回调广播接收者
     */
    private BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            String action = intent.getAction();
            // Only the pay-result action triggers submission; any other intent reaching this
            // receiver is ignored.
            if ("com.norronix.wechat_pay_result".equals(action)) {
                // 支付结果返回后，提交商家资料
                submitAuthen();
            }
        }
    };
    /**
     * 支付对话框回调的Handler，收到消息后提交商家资料
     */
    Handler handler = new Handler() {
        // Any message triggers submission; its what and arguments are not read.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            submitAuthen();
        }
    };

    @Override
    @OnClick({R.id.grid_image1, R.id.grid_image2, R.id.grid_image3, R.id.grid_image4, R.id.authen_commit,
            R.id.authen_checkbox, R.id.authen_protocol})
    public void onClick(View v) {
        // An image slot shows the picker and records its index. The picker's result arrives later
        // through onActivityResult, so the index is already set by the time it is used.
        switch (v.getId()) {
            case R.id.grid_image1:
                photoPicker.showDialog();
                currentImageIndex = 0;
                break;
            case R.id.grid_image2:
                photoPicker.showDialog();
                currentImageIndex = 1;
                break;
            case R.id.grid_image3:
                photoPicker.showDialog();
                currentImageIndex = 2;
                break;
            case R.id.grid_image4:
                photoPicker.showDialog();
                currentImageIndex = 3;
                break;
            case R.id.authen_commit:
                // Checks run in this order: agreement, name, ID number, mobile, tier. The first
                // failure shows a toast and stops. The WeChat, company and code fields are
                // optional.
                if (!authenCheckbox.isChecked()) {
                    ToastUtil.showToast(mActivity, "请先阅读并同意微达人认证协议");
                    break;
                }
                if (TextUtils.isEmpty(authenName.getText().toString())) {
                    ToastUtil.showToast(mActivity, "姓名不能为空");
                    break;
                }
                if (TextUtils.isEmpty(authenSfz.getText().toString()) || !AppUtils.isIdCard(authenSfz.getText().toString())) {
                    ToastUtil.showToast(mActivity, "身份证为空或无效");
                    break;
                }
                if (TextUtils.isEmpty(authenMobile.getText().toString()) || !AppUtils.isMobile(authenMobile.getText().toString())) {
                    ToastUtil.showToast(mActivity, "手机号为空或无效");
                    break;
                }
                if (selectedMoney <= 0) {
                    ToastUtil.showToast(mActivity, "请先选择认证级别");
                    break;
                }
                // PayDialog receives the amount and this handler; submission happens only through
                // its callback or the broadcast.
                PayDialog fragment = PayDialog.newInstance(selectedMoney, handler);
                fragment.showDialog(getSupportFragmentManager(), "pay");
                break;
            case R.id.authen_protocol:
                Intent intent = new Intent(mActivity, WebActivity.class);
                // The protocol page is built as a path relative to webBaseUrl.
                intent.putExtra("url", ApiConfig.webBaseUrl() + "alsd/authen.html");
                intent.putExtra("title", "微达人认证协议");
                mActivity.startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with registerReceiver in onCreate; without it the receiver would outlive the
        // activity.
        mActivity.unregisterReceiver(payResultReceiver);
        super.onDestroy();
    }

    /**
     * For a new seller it sends the trimmed form values, selectedMoney, the current user id and
     * uuid as id, then uploads the saved images under that same uuid. For an existing seller it
     * sends only the record id, the chosen amount and the current status; images picked on this
     * path are not uploaded.
     */
    public void submitAuthen() {
        if (sellerAuthen == null) {
            HashMap<String, Object> hashMap = new HashMap<String, Object>();
            hashMap.put("sellerName", authenName.getText().toString().trim());
            hashMap.put("sellerSfz", authenSfz.getText().toString().trim());
            hashMap.put("sellerPhone", authenMobile.getText().toString().trim());
            hashMap.put("sellerWeixin", authenWechat.getText().toString().trim());
            hashMap.put("sellerMonery", selectedMoney);
            hashMap.put("createUser", AppUtils.getUserId());
            hashMap.put("sellerWeb", authenCompany.getText().toString().trim());
            hashMap.put("sellertyshxydm", authenCode.getText().toString().trim());
            hashMap.put("id", uuid);
            new AddAuthenTask(mActivity, hashMap);
            uploadImages();
        } else {
            new UpgradeAuthenTask(mActivity, sellerAuthen.getId(), selectedMoney, sellerAuthen.getSellerStatus());
        }
    }
}
