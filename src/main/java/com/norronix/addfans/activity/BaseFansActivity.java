/*
 * Base activity for the fans screens that adds a contact-clearing action to the title bar.
 * onCreate prepares a non-cancelable loading dialog. setupClearButton, which a subclass calls
 * after its layout is in place, shows the right title button. Tapping that button opens a
 * confirmation dialog. One choice finishes the screen. The other shows the loading dialog, clears
 * the contacts after a short delay, reports the outcome in a toast and dismisses the loading
 * dialog.
 */
package com.norronix.addfans.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.norronix.R;
import com.norronix.base.BasicActivity;
import com.norronix.customview.LoadingDialog;

import unnamed.ContactSaver;
import unnamed.ToastUtil;
import unnamed.AppUtils;

public class BaseFansActivity extends BasicActivity {

    private LoadingDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = new LoadingDialog(mActivity, R.style.dialog);
        // Not cancelable, so the user cannot dismiss it while contacts are being cleared. Only the
        // clearing runnable dismisses it.
        progressDialog.setCancelable(false);
    }

    /**
     * 设置右边按钮
     */
    public void setupClearButton() {
        // The current content view must contain the titleRight button. Called before
        // setContentView, or with a layout that lacks it, the lookup yields nothing to configure.
        Button clearButton = (Button) findViewById(R.id.titleRight);
        clearButton.setVisibility(View.VISIBLE);
        clearButton.setText(AppUtils.getString(R.string.clear_contact_title));
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setTitle(AppUtils.getString(R.string.tips)).setMessage(AppUtils.getString(R.string.clear_contact_message)).setPositiveButton(AppUtils.getString(R.string.clear_contact_return),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The "return" choice only finishes the activity and clears
                                // nothing.
                                mActivity.finish();
                            }
                        }
                ).setNegativeButton(AppUtils.getString(R.string.clear_contact_next),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                progressDialog.show();
                                // The clearing runs on the main thread, so the 300 ms delay gives
                                // the loading dialog a chance to appear first.
                                Handler timer = new Handler(getMainLooper());
                                timer.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            ContactSaver.clearContacts();
                                            Toast.makeText(mActivity, "已清空通讯录!", Toast.LENGTH_LONG).show();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            ToastUtil.showToast(mActivity, "删除失败，请重试!");
                                        }
                                        progressDialog.dismiss();
                                    }
                                }, 300);
                            }
                        }).create().show();
            }
        });
    }
}
