/*
 * Collects an advertisement's title, weixin number, command and content, plus an optional QR-code
 * image, and submits them once a package has been chosen. Clicking the insert-money view checks
 * the fields in order and starts InsertMoneyPackageActivity. When a REQUEST_PACKAGE result reaches
 * onActivityResult, packageNum and moneyPrice are stored and submitAdvertisement sends the form
 * straight away. Options item 1 submits the same form, but only while packageNum is above zero. A
 * picked image is copied to a fixed file whose name is kept in qrCodePath, and after each submit
 * that file is uploaded under foreignId, the same value that is sent as the ad id.
 */
package com.norronix.addfans.fragment;


import com.bumptech.glide.Glide;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norronix.R;
import com.norronix.addfans.activity.AddFansListActivity;
import com.norronix.addfans.activity.InsertMoneyPackageActivity;
import com.norronix.base.BaseFragment;
import com.norronix.bean.FileBean;
import com.norronix.tools.FileUploader;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.UUID;

import unnamed.AddAdvertisementTask;
import unnamed.AppPaths;
import unnamed.BitmapSaver;
import unnamed.ImageLoader;
import unnamed.ImagePicker;
import android.support.annotation.Nullable;
import unnamed.TipsDialog;
import unnamed.ToastUtil;
import unnamed.AppUtils;

public class CreateAdvertisementFragment extends BaseFragment {

    @BindView(R.id.advertisment_fragment_title_textview)
    TextView advertismentFragmentTitleTextview;
    @BindView(R.id.advertisment_fragment_title)
    EditText advertismentFragmentTitle;
    @BindView(R.id.advertisment_fragment_weixinNo_textview)
    TextView advertismentFragmentWeixinNoTextview;
    @BindView(R.id.advertisment_fragment_content)
    EditText advertismentFragmentContent;
    @BindView(R.id.advertisment_fragment_imageview)
    ImageView imageView;
    @BindView(R.id.advertisment_fragment_insert_money)
    TextView advertismentFragmentInsertMoney;
    @BindView(R.id.advertisment_fragment_command)
    EditText advertismentFragmentCommand;
    @BindView(R.id.advertisment_fragment_weixinNo)
    EditText advertismentFragmentWeixinNo;
    @BindView(R.id.advertisment_fragment_tips)
    TextView advertismentFragmentTips;
    /**
     * Request code for the package screen; onActivityResult matches on it to read the chosen
     * package.
     */
    public static final int REQUEST_PACKAGE = 1001;
    /**
     * packageNum and moneyPrice stay 0 until a package result arrives, and options item 1 will not
     * submit while packageNum is 0.
     */
    private int packageNum;
    private int moneyPrice;
    private AddFansListActivity activity;
    private File imageFile;
    /**
     * Stays null until an image is handled and then holds the fixed file name; a non-empty value
     * is what lets uploadQrCode send fileBean.
     */
    private String qrCodePath;
    private FileBean fileBean = new FileBean();
    private ImagePicker imagePicker;
    private boolean reactive;
    private String foreignId;
    public static CreateAdvertisementFragment newInstance(boolean reactive) {
        CreateAdvertisementFragment fragment = new CreateAdvertisementFragment();
        fragment.reactive = reactive;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (AddFansListActivity) getActivity();
        titleBar.setTitle("发布被加任务");
        // A random UUID with its dashes removed: for example, 123e4567-e89b-12d3-a456-426614174000
        // becomes the 32 characters 123e4567e89b12d3a456426614174000. It is made once per fragment
        // instance, so repeated submits from this screen reuse one id.
        foreignId = UUID.randomUUID() + "";
        foreignId = foreignId.replace("-","");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        imagePicker = new ImagePicker(activity);
        // setFlags replaces the paint's whole flag set with the underline flag, so anti-aliasing
        // has to be switched back on in the next step.
        advertismentFragmentTips.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        advertismentFragmentTips.getPaint().setAntiAlias(true);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated with no parent; ButterKnife.bind fills every @BindView field from this tree
        // before onActivityCreated reads advertismentFragmentTips.
        View view = inflater.inflate(R.layout.create_advertisment_fragment_layout, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page start here pairs with onPageEnd in onPause under the same page name.
        MobclickAgent.onPageStart("CreateAdvertisementFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CreateAdvertisementFragment");
    }

    @OnClick({R.id.advertisment_fragment_imageview, R.id.advertisment_fragment_insert_money, R.id.advertisment_fragment_tips})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.advertisment_fragment_imageview:
                imagePicker.showPicker();
                break;
            case R.id.advertisment_fragment_insert_money:
                // Checks run in order and stop at the first failure with a toast: empty title,
                // blank weixin number, blank command, empty content, then no weixin number and no
                // QR image. Only the weixin and command fields are trimmed, so a title made only
                // of spaces passes the first check. The package screen opens only when every check
                // passes.
                if (TextUtils.isEmpty(advertismentFragmentTitle.getText().toString())) {
                    ToastUtil.show(activity, "广告标题不能为空");

                } else if (advertismentFragmentWeixinNo.getText().toString().trim().equals("") || TextUtils.isEmpty(advertismentFragmentWeixinNo.getText().toString())) {
                    ToastUtil.show(activity, "被加微信号不能为空");

                } else if (advertismentFragmentCommand.getText().toString().trim().equals("") || TextUtils.isEmpty(advertismentFragmentCommand.getText().toString())) {
                    ToastUtil.show(activity, "广告领取红包口令不能为空");
                } else if (TextUtils.isEmpty(advertismentFragmentContent.getText().toString())) {
                    ToastUtil.show(activity, "广告内容不能为空");
                } else if (TextUtils.isEmpty(advertismentFragmentWeixinNo.getText().toString()) && (qrCodePath == null || qrCodePath.equals(""))) {
                    ToastUtil.show(activity, "请先填写微信号或上传二维码图片");
                } else {
                    Intent intent = new Intent(activity, InsertMoneyPackageActivity.class);
                    intent.putExtra("is_addfans_package", true);
                    // Started through the hosting activity with REQUEST_PACKAGE, so the result is
                    // delivered to that activity's onActivityResult.
                    activity.startActivityForResult(intent, REQUEST_PACKAGE);
                }
                break;
            case R.id.advertisment_fragment_tips:
                new TipsDialog(activity);
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes any items in group 0 from the menu before delegating to the superclass.
        menu.removeGroup(0);
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            // Item id 1 runs the same field checks as the insert-money click, except that the
            // weixin number is not trimmed. With a package already chosen it submits; otherwise it
            // shows a toast asking for one. handled is true for item 1 whatever the checks decide,
            // and false for any other id.
            case 1:
                if (TextUtils.isEmpty(advertismentFragmentTitle.getText().toString())) {
                    ToastUtil.show(activity, "广告标题不能为空");
                } else if (TextUtils.isEmpty(advertismentFragmentWeixinNo.getText().toString())) {
                    ToastUtil.show(activity, "微信号不能为空");
                } else if (advertismentFragmentCommand.getText().toString().trim().equals("") || TextUtils.isEmpty(advertismentFragmentCommand.getText().toString())) {
                    ToastUtil.show(activity, "广告领取红包口令不能为空");
                } else if (TextUtils.isEmpty(advertismentFragmentContent.getText().toString())) {
                    ToastUtil.show(activity, "广告内容不能为空");
                } else if (packageNum > 0) {
                    if (TextUtils.isEmpty(advertismentFragmentWeixinNo.getText().toString()) && (qrCodePath == null || qrCodePath.equals(""))) {
                        ToastUtil.show(activity, "请先填写微信号或上传二维码图片");
                    } else {
                        submitAdvertisement();
                    }
                } else {
                    ToastUtil.show(activity, "请先插入广告红包");
                }
                handled = true;
                break;
        }
        return handled;
    }

    public void uploadQrCode() {
        // Nothing is uploaded until an image has been handled. fileBean is one shared field, so
        // each call overwrites its name, path, foreignId, stlx and suffix.
        if (qrCodePath != null && !qrCodePath.equals("")) {
            fileBean.setName(qrCodePath);
            fileBean.setMkPath("AD_QRCODE");
            fileBean.setForeignId(foreignId);
            fileBean.setStlx("2");
            fileBean.setSuffix("png");
            FileUploader.upload(activity, fileBean, false, new FileUploader.UploadCallback() {
                @Override
                public void onResult(boolean success) {

                }
            });
        }
    }

    public void submitAdvertisement() {
        // num and score are the ints from the package result, type and status are fixed to "1",
        // and id is foreignId, so the ad and the QR upload below carry the same id.
        HashMap<String, Object> params = new HashMap<>();
        params.put("command", advertismentFragmentCommand.getText().toString());
        params.put("name", advertismentFragmentTitle.getText().toString());
        params.put("num", packageNum);
        params.put("score", moneyPrice);
        params.put("type", "1");
        params.put("createUser", AppUtils.getUserId());
        params.put("id", foreignId);
        params.put("status", "1");
        params.put("weixin", advertismentFragmentWeixinNo.getText().toString());
        params.put("content", advertismentFragmentContent.getText().toString());
        // The task object is only constructed here; on success it calls the host activity's
        // onAdvertisementSubmitted.
        new AddAdvertisementTask(activity, params, new AddAdvertisementTask.SubmitCallback() {
            @Override
            public void onSuccess() {
                activity.onAdvertisementSubmitted();
            }
        });
        // Runs right after the task is created, without waiting for its onSuccess callback.
        uploadQrCode();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Code 3 takes the image Uri from the returned Intent. If there is no Uri but the
            // Intent carries extras, the switch ends without handling an image. If there is
            // neither, a toast is shown and the method returns before super.onActivityResult. A
            // null Intent throws NullPointerException, which is caught and printed.
            case 3:
                try {
                    Uri uri = data.getData();
                    if (uri == null) {
                        Bundle extras = data.getExtras();
                        if (extras != null) {
                            Bitmap photo = (Bitmap) extras.get("data");
                            break;
                        }
                        Toast.makeText(activity, "上传图片出错!", Toast.LENGTH_LONG).show();
                        return;
                    }
                    handleImageUri(uri);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                break;

            // Code 4 uses the Uri from the returned Intent when one comes back, and otherwise
            // falls back to photoUri of the picker built in onActivityCreated.
            case 4:
                try {
                    if (data != null) {
                        handleImageUri(data.getData());
                    } else {
                        handleImageUri(imagePicker.photoUri);
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

                break;
            // Missing extras default to 0, and the form is submitted as soon as a package result
            // with data arrives.
            case REQUEST_PACKAGE:
                if (data != null) {
                    packageNum = data.getIntExtra("package_num", 0);
                    moneyPrice = data.getIntExtra("money_price", 0);
                    submitAdvertisement();//提交广告信息
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Resolves a content Uri to a file path through the MediaStore DATA column. If the query
     * returns no cursor, no row or no such column, the Uri is used as given. The image is then
     * copied into the app image folder.
     */
    public void handleImageUri(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = activity.getContentResolver()
                .query(uri, projection, null, null, null);

        // Checking the index for -1 keeps getString from being called on a column the provider
        // does not have.
        if (cursor != null && cursor.moveToFirst()
                && cursor.getColumnIndex(MediaStore.Images.Media.DATA) >= 0) {
            int columnIndex = cursor
                    .getColumnIndex(MediaStore.Images.Media.DATA);
            String imagePath = cursor
                    .getString(columnIndex);
            File pickedFile = new File(imagePath);
            uri = Uri.fromFile(pickedFile);

        }
        Bitmap photo = null;

        try {
            // decodeFile reads uri.getPath(), which names a real file only for file Uris. Any
            // failure from here on, including a null bitmap, is caught below before Glide runs, so
            // the image view keeps its old content.
            photo = BitmapFactory.decodeFile(uri.getPath());

            // The name is fixed, so each picked image overwrites the previous copy; qrCodePath
            // holds only the name, while imageFile holds the full path under AppPaths.imageDir.
            imageFile = new File(AppPaths.imageDir + "erweima.jpg");
            qrCodePath = "erweima.jpg";
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(imageFile));
            // Writes a full-quality JPEG; the stream is flushed and closed before BitmapSaver.save
            // runs on the same file.
            photo.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
            BitmapSaver.save(imageFile, photo, 200);
            Glide.with(activity).load(uri.toString()).into(imageView);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
