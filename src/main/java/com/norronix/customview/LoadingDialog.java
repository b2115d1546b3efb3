/*
 * Sets the dialog's layout at construction and stops taps outside from closing it; the back key
 * still can, as cancelable keeps the Dialog default.
 */
package com.norronix.customview;

import android.app.Dialog;
import android.content.Context;

import com.norronix.R;

/**
 * Modal spinner shown while a request runs (theme R.style.dialog from the callers).
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.loading_dialog_layout);
        setCanceledOnTouchOutside(false);
    }
}
