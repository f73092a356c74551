/*
 * Shows the terms page in a dialog. A stub is inflated into a panel that holds a web view and a
 * progress bar. The page loads from the network when a connection is available, or from a bundled
 * asset otherwise. On the network path, the inner client keeps navigation inside the web view and
 * switches the progress bar and the view's enabled state around each load. The back arrow hides
 * the panel and reports a "back" action through onActionClick.
 */
package com.taobao.tao.welcome;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewStub;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import android.taobao.util.NetworkUtils;
import com.taobao.tphome.R;

/**
 * 隐私协议弹框
 */

public abstract class NewWebProvisionDialog extends ConfirmDialog {

  private ProgressBar progressBar;
  private View backArrow;
  private WebView webView;
  private View provisionView;

  protected NewWebProvisionDialog() {
    super(null, null, null);
  }

  private void initViews() {
    // Inflating replaces the stub in the layout, so this lookup works only the first time; the
    // inflated panel is then the root for finding the progress bar and web view.
    provisionView = ((ViewStub) findViewById(R.id.provision_stub)).inflate();
    progressBar = (ProgressBar) provisionView.findViewById(R.id.progressbar);
    webView = (WebView) provisionView.findViewById(R.id.webview);
    // The back arrow is looked up on the dialog itself, not inside the inflated panel.
    backArrow = findView(R.id.provision_back_arrow);
    backArrow.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        backArrow.setVisibility(View.GONE);
        provisionView.setVisibility(View.GONE);
        onActionClick("back", "返回");
      }
    });
    // 网络可用时加载线上协议，否则加载本地页面
    if (NetworkUtils.isNetworkAvailable(getContext())) {
      // Only this branch installs the client, so the progress bar and enabling logic apply to
      // network loads only.
      webView.setWebViewClient(new ProvisionWebViewClient());
      webView.loadUrl("https://terms.alicdn.com/legal-agreement/terms/suit_bu1_taobao/suit_bu1_taobao201703241622_61002.html?spm=a1zaa.8161610.0.0.7e4115dfOC2q3V");
    } else {
      webView.loadUrl("file:///android_asset/ProvisonDialog.html");
    }
  }

  public class ProvisionWebViewClient extends WebViewClient {
    private ProvisionWebViewClient() {}

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      // Loading the URL here and returning true keeps every followed link inside this web view.
      view.loadUrl(url);
      return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
      super.onPageStarted(view, url, favicon);
      // Input stays disabled while the page loads and is enabled again in onPageFinished.
      view.setEnabled(false);
      progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(final WebView view, final String url) {
      super.onPageFinished(view, url);
      progressBar.setVisibility(View.GONE);
      view.setEnabled(true);
    }
  }

}
