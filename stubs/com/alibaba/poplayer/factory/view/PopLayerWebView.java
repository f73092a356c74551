// Stand-in for the PopLayer popup SDK: the "webview" layer, a web view over the page that loads the config's url
// (from its params, else its url field), on a background dimmed by the config's modal threshold.
package com.alibaba.poplayer.factory.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.poplayer.factory.view.base.PopLayerBaseView;
import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.alibaba.poplayer.trigger.e;

public class PopLayerWebView extends PopLayerBaseView<WebView, e> {

    public static final String VIEW_TYPE = "webview";

    public PopLayerWebView(Context context) {
        super(context);
    }

    @Override
    public void init(Context context, e popRequest) {
        super.init(context, popRequest);
        BaseConfigItem config = popRequest.u();
        JSONObject params = TextUtils.isEmpty(config.params) ? null : JSON.parseObject(config.params);
        String url = params != null && params.containsKey("url") ? params.getString("url") : config.url;
        setPenetrateAlpha((int) (config.modalThreshold * 255));
        mInnerView = new WebView(context);
        mInnerView.setBackgroundColor(Color.TRANSPARENT);
        addView(mInnerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mInnerView.loadUrl(url);
        displayMe();
    }

    public WebView getWebView() {
        return mInnerView;
    }
}
