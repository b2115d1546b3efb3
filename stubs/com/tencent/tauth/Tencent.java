// Stand-in for the QQ open SDK's com.tencent.tauth.Tencent (not served by any registry): only the
// members the app calls. There is no QQ client on this host, so every share ends in
// IUiListener.onError, the way the SDK answers when QQ is not installed.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class Tencent {
	/** Error code reported when no QQ client can take the share. */
	public static final int ERROR_QQ_NOT_INSTALLED = -6;
	private static final String QQ_PACKAGE = "com.tencent.mobileqq";

	private final String appId;
	private final Context context;
	/** Last share request handed to this instance (for inspection). */
	public Bundle lastShareParams;

	private Tencent(String appId, Context context) {
		this.appId = appId;
		this.context = context;
	}

	public static Tencent createInstance(String appId, Context context) {
		if (appId == null || context == null) {
			return null;
		}
		return new Tencent(appId, context.getApplicationContext() != null ? context.getApplicationContext() : context);
	}

	public String getAppId() {
		return appId;
	}

	/**
	 * The activity is ignored here; the SDK starts QQ from it.
	 */
	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		share(params, listener);
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		share(params, listener);
	}

	private void share(Bundle params, IUiListener listener) {
		lastShareParams = params;
		if (listener == null) {
			return;
		}
		if (!isQQInstalled()) {
			listener.onError(new UiError(ERROR_QQ_NOT_INSTALLED, "QQ is not installed", null));
		} else {
			// A real client would be started here; the stand-in has no way to hand it over.
			listener.onError(new UiError(ERROR_QQ_NOT_INSTALLED, "QQ sharing is not available", null));
		}
	}

	private boolean isQQInstalled() {
		try {
			context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
