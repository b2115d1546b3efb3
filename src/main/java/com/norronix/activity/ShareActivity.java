/*
 * Lets the user share an invite. onCreate shows the current user's invite code, loads a fixed
 * image from the web base URL, and makes a long press on that image download it. Tapping the code
 * or the click view copies the code to the clipboard, and the invite view opens a ShareFragment
 * dialog.
 */
package com.norronix.activity;


import com.bumptech.glide.Glide;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norronix.R;
import com.norronix.app.ApiConfig;
import com.norronix.base.BasicActivity;

import unnamed.FileUtils;
import unnamed.ShareFragment;
import unnamed.AppUtils;
import unnamed.ImageLoader;

public class ShareActivity extends BasicActivity {


    @BindView(R.id.share_activity_invite_code)
    TextView shareActivityInviteCode;
    @BindView(R.id.share_activity_invite)
    TextView shareActivityInvite;
    @BindView(R.id.click)
    TextView click;
    @BindView(R.id.share_activity_img)
    ImageView shareActivityImg;
    private String inviteCode;
    private ClipboardManager clipboardManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_activity_layout);
        ButterKnife.bind(this);
        getActionBar().setTitle("邀请好友");
        // Stored in a field so that onClick copies the same value that is shown on screen.
        inviteCode = AppUtils.getUser().getInviteCode();
        shareActivityInviteCode.setText(inviteCode);
        clipboardManager = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        Glide.with(this).load(ApiConfig.webBaseUrl() + "erweima_android.png").into(shareActivityImg);
        // Download errors are only printed, and returning false leaves the long press unconsumed.
        shareActivityImg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if ((ApiConfig.webBaseUrl() + "erweima_android.png") != null && !(ApiConfig.webBaseUrl() + "erweima_android.png").equals("")) {
                    try {
                        FileUtils.downloadImage(mActivity, ApiConfig.webBaseUrl() + "erweima_android.png");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                return false;
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home finishes the screen, and every item, handled or not, is reported as consumed by
        // returning true.
        switch (id) {
            case android.R.id.home:
                finish();
        }
        return true;
    }

    @OnClick({R.id.share_activity_invite_code, R.id.share_activity_invite,R.id.click})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.share_activity_invite_code:
            // The code text and the click view share this branch: it copies the code as plain text
            // under the label "text" and confirms with a long toast.
            case R.id.click:
                ClipData clipData = ClipData.newPlainText("text", inviteCode);
                clipboardManager.setPrimaryClip(clipData);
                Toast.makeText(mActivity, "邀请码已复制到剪贴板", Toast.LENGTH_LONG).show();
                break;
            case R.id.share_activity_invite:
                // The dialog is shown through the support fragment manager under the tag "share".
                ShareFragment share = ShareFragment.newInstance();
                share.show(mActivity.getSupportFragmentManager(), "share");
                break;
        }
    }
}
