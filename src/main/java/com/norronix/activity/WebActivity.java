/*
 * Shows one web page from the intent extras in a WebView, with a progress bar above it. onCreate
 * sets up the settings, installs a client that keeps every followed link inside the view and a
 * chrome client that drives the bar, then loads the url. onKeyDown walks the view's history on the
 * back key, and onDestroy releases the view.
 */
package com.norronix.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.norronix.R;

import unnamed.BaseActivity;

/**
 * In-app browser. Extras: "url" (the page), "title" (action bar title), "local" (the url is a page
 * bundled in the app's assets: a bare file name is looked up under file:///android_asset/) and
 * "isGuideTips" (a help page, laid out to fit the screen width). Links open in the same view and
 * the back key walks back through them.
 */
public class WebActivity extends BaseActivity {
	private static final String ASSET_BASE = "file:///android_asset/";

	private WebView webView;
	private ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_activity_layout);
		String url = getIntent().getStringExtra("url");
		String title = getIntent().getStringExtra("title");
		boolean local = getIntent().getBooleanExtra("local", false);
		boolean isGuideTips = getIntent().getBooleanExtra("isGuideTips", false);
		if (title != null) {
			actionbar.setTitle(title);
		}

		progressBar = (ProgressBar) findViewById(R.id.myProgressBar);
		webView = (WebView) findViewById(R.id.webview);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDefaultTextEncodingName("utf-8");
		// File access follows the local extra, so it is on only for pages opened as local.
		settings.setAllowFileAccess(local);
		if (isGuideTips) {
			// A wide viewport with overview mode lays the page out at its own width and zooms out
			// until it fits the screen.
			settings.setUseWideViewPort(true);
			settings.setLoadWithOverviewMode(true);
		}
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String link) {
				// Loading the link here and returning true keeps navigation inside this WebView.
				// Each followed page is added to the history that onKeyDown walks back through.
				view.loadUrl(link);
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressBar.setProgress(newProgress);
				// The bar shows while the page is loading and disappears once progress reaches
				// 100.
				progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
			}
		});

		// A missing or blank url leaves the view empty: the bar is hidden, a toast is shown and
		// nothing is loaded.
		if (url == null || url.trim().equals("")) {
			progressBar.setVisibility(View.GONE);
			Toast.makeText(this, R.string.web_activity_empty_url, Toast.LENGTH_LONG).show();
			return;
		}
		if (local && !url.startsWith("file:")) {
			url = ASSET_BASE + url;
		}
		webView.loadUrl(url);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The key is consumed only when the view has a page to go back to; otherwise the
		// superclass handles it. The null check covers a key event that arrives before onCreate
		// has set webView.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		// The view is destroyed before super.onDestroy, so its resources go away together with the
		// screen.
		if (webView != null) {
			webView.destroy();
		}
		super.onDestroy();
	}
}
