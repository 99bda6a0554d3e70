/*
 * Builds the WebView and its full-screen dialog on the UI thread, because callers such as the
 * thread that handles Unity's messages are not allowed to create views.
 */
package com.miletra.univeralsdk;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 在游戏上方全屏打开网页, 返回键关闭
 */
public class WebViewUtil
{
	public static void OpenWebView(final Activity activity, final String url)
	{
		activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				WebView webView = new WebView(activity);
				webView.setWebViewClient(new WebViewClient());	//链接在WebView内打开
				webView.loadUrl(url);
				Dialog dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
				dialog.setContentView(webView);
				dialog.show();
			}
		});
	}
}
