/*
 * Collects a title, content, WeChat number, mobile, link and optional photo, then posts them as
 * one record to the type-data insert endpoint. The "type" argument sets the action-bar title and
 * is sent with the record. A random id made in onActivityCreated ties an uploaded photo to that
 * same record. The menu's submit item runs uploadPhoto, which uploads the chosen image first and
 * only then calls submit, or submits at once when no image was picked. Picked, captured or cropped
 * images arrive in onActivityResult, which sets photoName and the preview, and server replies come
 * back to onResult.
 */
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
import java.util.UUID;

import org.json.JSONObject;

public class CreateInfoFragment extends BaseFragment implements View.OnClickListener,
        NetworkCallback.ResultListener<JSONObject>{
    private AddFansListActivity activity;
    /**
     * Reused for every upload attempt; uploadPhoto refills its fields each time before sending.
     */
    private FileBean fileBean = new FileBean();
    private String type;
    private String foreignId;
    /**
     * Set only in onActivityResult; null or empty means no image was chosen, so uploadPhoto skips
     * the upload and submits directly.
     */
    private String photoName;
    private ImageView photoView;
    private EditText titleEdit,weixinEdit,contentEdit,urlEdit,mobileEdit;
    private NetworkCallback<JSONObject> requester;
    private ImageSourceDialog photoPicker;
    /**
     * Shared by failed photo uploads and failed submits, and only ever incremented, so across the
     * fragment's life at most two retries happen in total over both paths.
     */
    private int retryCount = 0;

    /**
     * Stores the type code in the arguments so onCreate can read it back; InfoListFragment passes
     * "2".
     */
    public static CreateInfoFragment newInstance(String type) {
        CreateInfoFragment frag = new CreateInfoFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = (AddFansListActivity) this.getActivity();
        type = getArguments().getString("type");
        // "1" and "3" get their own titles; any other value, including null or "2", falls back to
        // the open title.
        if (type != null && type.equals("1")) {
            actionBar.setTitle(AppUtils.getString2(R.string.add_fans_list_item_bownden_title));
        } else if (type != null && type.equals("3")) {
            actionBar.setTitle(AppUtils.getString2(R.string.add_fans_list_item_selling_title));
        } else {
            actionBar.setTitle(AppUtils.getString2(R.string.add_fans_list_item_open_title));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Replies to every request made through this requester are delivered to onResult below.
        requester = new NetworkCallback<JSONObject>(activity,true,this);
        photoView.setOnClickListener(this);
        photoPicker = new ImageSourceDialog(activity);
        // The UUID text with its four hyphens removed, leaving 32 hex characters; it is sent as
        // the record id and as the photo's foreign id, so both refer to the same entry.
        foreignId = (UUID.randomUUID() + "").replace("-","");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.create_info_fragment_view, null);
        this.titleEdit = (EditText) v.findViewById(R.id.info_fragment_title);
        this.weixinEdit = (EditText) v.findViewById(R.id.info_fragment_weixinNo);
        this.contentEdit = (EditText) v.findViewById(R.id.info_fragment_content);
        this.photoView = (ImageView) v.findViewById(R.id.info_activity_img);
        this.urlEdit = (EditText) v.findViewById(R.id.info_fragment_url);
        this.mobileEdit = (EditText) v.findViewById(R.id.info_fragment_mobile);

        return v;
    }

    @Override
    public void onResult(String url, JSONObject json, AjaxStatus ajaxStatus,
                         LoadingDialog dialog) {
        // A null body is treated as a failed request: the counter goes from 0 to 1 and then from 1
        // to 2, with a resend each time, and from the third failure on nothing more is sent.
        if (json !=  null) {
            Response res = JsonUtils.parseObject(json.toString(), Response.class);

            Toast.makeText(activity, res.getMessage(), Toast.LENGTH_LONG).show();
            // Any reply message is shown; only a successful one leaves the screen.
            if (res.isSuccess()) {
                activity.goBack();
            }
        } else {
            retryCount++;
            if (retryCount <= 2) {
                submit();
            }
        }
        // Runs for both outcomes, so the loading dialog does not stay open after a reply.
        if (dialog != null) {
            dialog.dismiss();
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
     * Entry point for the menu's submit item. The upload uses the stored photo name with a fixed
     * folder, type "2" and png suffix, and submit runs only from the success callback, so the
     * record is not posted before its photo is stored.
     */
    public void uploadPhoto() {
        if (this.photoName != null && !this.photoName.equals("")) {
            fileBean.setName(photoName);
            fileBean.setMkPath("FANSINFO");
            fileBean.setForeignId(this.foreignId);
            fileBean.setStlx("2");
            fileBean.setSuffix("png");
            FileUtils.uploadImage(activity, this.fileBean, new FileUtils.UploadCallback() {
                @Override
                public void onComplete(boolean result) {
                    if (result) {
                        submit();
                    } else {
                        // A failed upload retries the upload itself, not the submit, while the
                        // shared count stays at two or less.
                        retryCount++;
                        if (retryCount <= 2) {
                            uploadPhoto();
                        }
                    }
                }
            });
        } else {
            submit();
        }
    }

    /**
     * Title and content must be non-blank after trimming; otherwise a toast is shown and no
     * request goes out. Optional fields are sent as trimmed strings, which may be empty.
     */
    public void submit() {
        if (titleEdit.getText().toString().trim() == null || titleEdit.getText().toString().trim().equals("")) {
            Toast.makeText(activity, "标题不能为空", Toast.LENGTH_LONG).show();
        } else if (contentEdit.getText().toString().trim() == null || contentEdit.getText().toString().trim().equals("")) {
            Toast.makeText(activity, "内容不能为空", Toast.LENGTH_LONG).show();
        } else {
            HashMap<String, Object> typeData = new HashMap<>();
            typeData.put("type", this.type);
            typeData.put("title", titleEdit.getText().toString().trim());
            typeData.put("content", contentEdit.getText().toString().trim());
            typeData.put("weixinNo", weixinEdit.getText().toString().trim());
            typeData.put("mobile", mobileEdit.getText().toString().trim());
            typeData.put("url", urlEdit.getText().toString().trim());
            typeData.put("id", this.foreignId);
            typeData.put("createUser", AppUtils.getCurrentUserId());
            // The whole record travels as one JSON string under the single key "typeData"; for
            // example, a title of "  Hi " is sent as "Hi".
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("typeData", JsonUtils.toJson(typeData).toString());

            requester.request(ApiConfig.typeDataInsertUrl, params, JSONObject.class);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears group 0 first so items from earlier menus do not pile up before the submit item
        // with id 1 is added.
        menu.removeGroup(0);
        menu.add(0, 1, 0, getResources().getString(R.string.create_info_activity_title_right))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);


        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result = false;
        switch (item.getItemId()) {
            case 1:
                uploadPhoto();
                result = true;
                break;
            default:
                break;
        }

        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case ImageSourceDialog.REQUEST_GALLERY:
                // A null result intent throws on data.getData() and is caught, leaving the current
                // photo unchanged.
                try {
                    // A gallery result with a URI goes to cropping; a result with only an inline
                    // bitmap under "data" is saved and shown directly, without cropping.
                    Uri pickedUri = data.getData();
                    if (null != pickedUri) {
                        ImageUtil.cropImage(activity, data.getData());
                    } else {
                        Bundle extras = data.getExtras();
                        if (null != extras) {
                            Bitmap photo = (Bitmap) extras.get("data");
                            File dir = new File(ImageCache.sessionCacheDir + "/img");
                            if (!dir.exists()) {
                                dir.mkdirs();
                            }
                            new File(dir, System.currentTimeMillis() + ".jpg");
                            // The name is a millisecond count plus ".png"; it is what uploadPhoto
                            // later hands to the upload.
                            this.photoName = System.currentTimeMillis() + ".png";
                            FileUtils.saveBitmap(photo, this.photoName);
                            photoView.setImageBitmap(photo);

                        } else {
                            Toast.makeText(activity, "上传图片出错!", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                break;
            case ImageSourceDialog.REQUEST_CAMERA:
                try {
                    // With no result intent but a successful capture, the image is read from the
                    // URI the picker dialog prepared before launching the camera.
                    if (null != data) {
                        ImageUtil.cropImage(activity, data.getData());
                    } else if (resultCode == Activity.RESULT_OK) {
                        ImageUtil.cropImage(activity, photoPicker.imageUri);

                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

                break;
            case ImageUtil.REQUEST_CROP:
                if (data != null) {
                    // A fresh timestamp name per crop replaces any earlier photo; the cropped
                    // bitmap is stored under it and shown as the preview.
                    this.photoName = System.currentTimeMillis() + ".png";
                    Bitmap photo = ImageUtil.loadBitmap(data, this.photoName);
                    photoView.setImageBitmap(photo);
                }
                break;
            default:
                break;
        }
        // Passed on for every request code, including ones this fragment does not handle.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
