/*
 * Base screen that puts a clear-contacts button in the title bar: tapping it opens a confirm
 * dialog whose positive button closes the screen and whose negative button wipes the contacts
 * through ContactSaver while a loading dialog is shown. Subclasses call setupClearButton after
 * their own setContentView, because it looks up titleRight in their layout.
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
import com.norronix.customview.LoadingDialog;

import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.ContactSaver;

public class ClearContactActivity extends BaseActivity
{

	private LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		loadingDialog = new LoadingDialog(mActivity, R.style.dialog);
		// Not cancellable, so it stays up until the delayed clear dismisses it.
		loadingDialog.setCancelable(false);
	}

	public void setupClearButton()
	{
		Button clearButton = (Button) findViewById(R.id.titleRight);
		clearButton.setVisibility(View.VISIBLE);
		clearButton.setText(AppUtils.getString2(R.string.clear_contact_title));

		clearButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				new AlertDialog.Builder(mActivity).setTitle(AppUtils.getString2(R.string.tips)).setMessage(AppUtils.getString2(R.string.clear_contact_message))
						.setPositiveButton(AppUtils.getString2(R.string.clear_contact_return), new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								mActivity.finish();
							}
						}).setNegativeButton(AppUtils.getString2(R.string.clear_contact_next), new DialogInterface.OnClickListener()
						{

							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								loadingDialog.show();
								Handler handler = new Handler(getMainLooper());
								// The 300 ms delay gives the loading dialog a chance to draw; the
								// runnable then calls clearContacts on the main thread, which
								// holds the UI until it returns.
								handler.postDelayed(new Runnable()
								{

									@Override
									public void run()
									{
										ContactSaver.clearContacts();
										loadingDialog.dismiss();
										Toast.makeText(mActivity, "已清空通讯录!", Toast.LENGTH_LONG).show();
									}
								}, 300);
							}
						}).create().show();
			}
		});
	}
}
