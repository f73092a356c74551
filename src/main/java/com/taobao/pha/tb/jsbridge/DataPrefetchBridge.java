package com.taobao.pha.tb.jsbridge;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;

import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.ResultCallback;
import com.taobao.pha.core.phacontainer.DataPrefetcher;
import com.taobao.pha.core.phacontainer.ManifestLoader;
import com.taobao.pha.core.phacontainer.PageContainer;
import com.taobao.pha.core.tabcontainer.TabController;

import app.support.BaseJsBridge;

/**
 * Bridge with one method, "getData" {key}, which hands the page the data that the manifest's
 * dataPrefetch item of that key fetched: at once when it has arrived, after the request when it is
 * still in flight, else an error.
 */
public class DataPrefetchBridge extends BaseJsBridge {

  @Override
  public void handle(Context context, IWVWebView webView, String method, String params, ResultCallback<String> callback) {
    switch (method) {
      case "getData":
        getData(context, params, callback);
        break;
      default:
        handleUnknownMethod(method, callback);
    }
  }

  @Override
  public void handle(Context context, PageContainer pageContainer, String method, String params, ResultCallback<String> callback) {
    this.handle(context, (IWVWebView) null, method, params, callback);
  }

  private void getData(Context context, String params, ResultCallback<String> callback) {
    String key;
    try {
      key = JSONObject.parseObject(params).getString("key");
    } catch (Throwable e) {
      callback.onError("json parse error!");
      return;
    }
    TabController controller = getTabController(context);
    ManifestLoader manifest = controller == null ? null : controller.getManifest();
    DataPrefetcher prefetcher = manifest == null ? null : manifest.dataPrefetcher;
    if (prefetcher == null || key == null) {
      callback.onError("no prefetched data");
      return;
    }
    if (prefetcher.isPending(key)) {
      prefetcher.addCallback(key, callback);
      return;
    }
    // Data is handed out once, as the prefetcher's own callbacks take it.
    String data = prefetcher.prefetchedData.remove(key);
    if (data == null) {
      callback.onError("The key(" + key + ") has no prefetched data.");
    } else {
      callback.onSuccess(data);
    }
  }
}
