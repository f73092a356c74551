/*
 * A WebChromeClient that mirrors a WebView's loading progress on a ProgressBar, ignoring updates
 * once the activity is finishing.
 */
package com.taobao.message.filetransfer.utils;

import android.app.Activity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * Shows the preview's loading progress on the bar, which hides once the page has loaded.
 */
public class CustomWebChromeClient extends WebChromeClient {
    private final Activity mActivity;
    private final ProgressBar mProgressBar;

    public CustomWebChromeClient(Activity activity, ProgressBar progressBar) {
        mActivity = activity;
        mProgressBar = progressBar;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Once the activity is finishing the bar is left as it is.
        if (mActivity.isFinishing()) {
            return;
        }
        mProgressBar.setProgress(newProgress);
        // At 100 or more the bar hides; any lower value, for example a new load reporting 10,
        // shows it again.
        mProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
    }
}
