/*
 * Implements mini-app sharing. The constructor points the process-wide ShareBizAdapter at either
 * the TPHome or the iHome adapter and engine, and registers a Nav preprocessor. share() builds a
 * ShareContent on an AsyncTask worker thread and hands it to ShareBusiness. When the share params
 * carry a type, getShareInfo first reads a per-app cache kept through f under keys suffixed with
 * the app id and valid for one day; on a miss it makes a ShareInfoParser request. The callback
 * hears of failure for a non-Activity context or missing share info, and of success from onShare.
 */
package com.taobao.homeai.ariver;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.proxy.IShareProxy;
import com.alibaba.triver.kit.api.utils.f;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.nav.Nav;
import com.taobao.homeai.AppConfig;
import com.taobao.homeai.share.IHomeShareBizAdapter;
import com.taobao.homeai.share.IHomeShareEngine;
import com.taobao.share.multiapp.ShareBizAdapter;
import com.taobao.tphome.share.TPHShareBizAdapter;
import com.taobao.tphome.share.TPHShareEngine;
import com.taobao.weex.TBWXSDKEngine;
import com.taobao.weex.WXEnvironment;
import com.ut.share.business.ShareBusiness;
import com.ut.share.business.ShareBusinessListener;
import com.ut.share.business.ShareContent;
import com.ut.share.business.ShareTargetType;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import app.support.NetworkResult;

public class ShareProxyImpl implements IShareProxy {

    public static transient volatile IpChange $ipChange;

    public ShareProxyImpl() {
        // AppConfig.TPHOME picks the setup: true uses the TPHome singletons, while false creates
        // new iHome adapter and engine objects each time this constructor runs.
        if (AppConfig.TPHOME) {
            ShareBizAdapter.getInstance().setAdapter(TPHShareBizAdapter.getInstance());
            ShareBizAdapter.getInstance().setShareEngine(TPHShareEngine.getInstance());
        } else {
            ShareBizAdapter instance = ShareBizAdapter.getInstance();
            instance.setAdapter(new IHomeShareBizAdapter());
            ShareBizAdapter instance2 = ShareBizAdapter.getInstance();
            instance2.setShareEngine(new IHomeShareEngine());
        }
        Nav.registerPreprocessor(new Nav.f() {

            public static transient volatile IpChange $ipChange;

            // Returns true for every intent; its only effect is the rewrite of the login route
            // below.
            @Override // com.taobao.android.nav.Nav.f
            public boolean beforeNavTo(Intent intent) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && (ipChange instanceof IpChange)) {
                    return ((Boolean) ipChange.ipc$dispatch("beforeNavTo.(Landroid/content/Intent;)Z", new Object[]{this, intent})).booleanValue();
                }
                // Redirect the login route into the container, keeping the original target
                if ("ihome://m.ihome.com/login".equals(intent.getData().toString())) {
                    // The original URI string is read before setData replaces it, so the container
                    // receives the login URL in its "target" extra and the route-from marker in
                    // another extra.
                    String dataString = intent.getDataString();
                    intent.setData(Uri.parse("ihome://m.ihome.com/container"));
                    intent.putExtra("target", dataString);
                    intent.addFlags(268435456);
                    intent.putExtra("router_route_from", "from_outer_activity");
                }
                return true;
            }
        });
    }

    /**
     * Called only from the background task in share(). request() returns the NetworkResult
     * directly, so this method blocks the calling thread until the response arrives.
     */
    private JSONObject getShareInfo(Context context, IShareProxy.b shareParams, String type, com.alibaba.triver.kit.api.b appInfo) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (JSONObject) ipChange.ipc$dispatch("a.(Landroid/content/Context;Lcom/alibaba/triver/kit/api/proxy/IShareProxy$b;Ljava/lang/String;Lcom/alibaba/triver/kit/api/b;)Lcom/alibaba/fastjson/JSONObject;", new Object[]{this, context, shareParams, type, appInfo});
        }
        String appId = appInfo.a();
        try {
            // The timestamp and JSON are read under "share_info_time" and "share_info" keys with
            // the appInfo.a() value appended. For example, an entry stored 23 hours ago is
            // returned as is, while one stored 25 hours ago or an empty string leads to a new
            // request. Any read or parse error is logged and treated as a miss.
            long cachedTime = f.b("share_info_time" + appId, 0L);
            String cachedInfo = f.b("share_info" + appId, "");
            // Cached share info is reused for one day
            if (!TextUtils.isEmpty(cachedInfo) && System.currentTimeMillis() - cachedTime < 86400000) {
                return JSONObject.parseObject(cachedInfo);
            }
        } catch (Exception e) {
            Log.e("ShareProxyImpl", "getShareInfo: ", e);
        }
        // On a miss, the type travels in a Bundle together with the app id inside
        // GetShareInfoParam, and ShareInfoParser reduces the body to its data object or null.
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        NetworkResult result = new ShareInfoParser().request(new GetShareInfoParam(appId, bundle));
        // A failed request or null data returns null without caching, so the next share for the
        // same app tries the request again.
        if (!result.success || result.data == null) {
            return null;
        }
        // Both cache entries are rewritten on every successful fetch, which restarts the one-day
        // window.
        f.a("share_info" + appId, ((JSONObject) result.data).toJSONString());
        f.a("share_info_time" + appId, System.currentTimeMillis());
        return (JSONObject) result.data;
    }

    /**
     * Returns at once. All the work, including the blocking share-info request and the Weex wait,
     * runs in doInBackground through shareInBackground, and the callback is invoked from those
     * threads.
     */
    @Override // com.alibaba.triver.kit.api.proxy.IShareProxy
    @SuppressLint({"StaticFieldLeak"})
    public void share(final Context context, final com.alibaba.triver.kit.api.a_2 app, final IShareProxy.b shareParams, final IShareProxy.a_2 callback) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            new AsyncTask<Void, Void, Void>() {

                public static transient volatile IpChange $ipChange;

                public Void shareInBackground(Void... params) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        return (Void) ipChange.ipc$dispatch("a.([Ljava/lang/Void;)Ljava/lang/Void;", new Object[]{this, params});
                    } else if (context instanceof Activity) {
                        com.taobao.share.copy.a_2.a().a(new WeakReference((Activity) context));
                        ShareContent shareContent = new ShareContent();
                        shareContent.title = shareParams.c;
                        shareContent.imageUrl = shareParams.a;
                        // The description falls back from shareParams.j to shareParams.b, and then
                        // to a fixed default text.
                        if (!TextUtils.isEmpty(shareParams.j)) {
                            shareContent.description = shareParams.j;
                        } else if (!TextUtils.isEmpty(shareParams.b)) {
                            shareContent.description = shareParams.b;
                        } else {
                            shareContent.description = "\u6211\u559c\u6b22\u7684\u5206\u4eab\u7ed9\u4f60";
                        }
                        // A popUpTaskCenter=true flag after & or ? is switched to false, so
                        // "...?a=1&popUpTaskCenter=true" becomes "...?a=1&popUpTaskCenter=false".
                        // The change is written back into shareParams.f too.
                        if (shareParams.f != null && shareParams.f.contains("&popUpTaskCenter=true")) {
                            shareParams.f = shareParams.f.replace("&popUpTaskCenter=true", "&popUpTaskCenter=false");
                        } else if (shareParams.f != null && shareParams.f.contains("?popUpTaskCenter=true")) {
                            shareParams.f = shareParams.f.replace("?popUpTaskCenter=true", "?popUpTaskCenter=false");
                        }
                        shareContent.url = shareParams.f;
                        // Share info is requested only when shareParams.e is non-empty. If a
                        // callback is present, a null result stops the share with error -1;
                        // without a callback the share goes on with the defaults below.
                        JSONObject shareInfo = !TextUtils.isEmpty(shareParams.e) ? ShareProxyImpl.this.getShareInfo(context, shareParams, shareParams.e, app.a()) : null;
                        IShareProxy.a_2 shareCallback = callback;
                        if (shareCallback != null && shareInfo == null && !TextUtils.isEmpty(shareParams.e)) {
                            shareCallback.a(-1, "ShareInfo is Null");
                            return null;
                        }
                        if (TextUtils.isEmpty(shareContent.title)) {
                            shareContent.title = app.a().h();
                        }
                        if (TextUtils.isEmpty(shareContent.imageUrl)) {
                            shareContent.imageUrl = app.a().i();
                        }
                        if (!TextUtils.isEmpty(shareContent.url)) {
                            // The mini-app markers are appended to a non-empty URL; an empty URL
                            // stays empty.
                            Uri build = Uri.parse(shareContent.url).buildUpon().appendQueryParameter("x_object_type", "miniapp").appendQueryParameter("x_miniapp_id", app.a().a()).build();
                            shareContent.url = build != null ? build.toString() : "";
                        }
                        // With no share info, the defaults are businessId ihome_windmill, template
                        // weex and no pop URL. With share info, a missing key gives null, not the
                        // default.
                        shareContent.businessId = shareInfo != null ? shareInfo.getString("businessId") : "ihome_windmill";
                        shareContent.templateId = shareInfo != null ? shareInfo.getString("templateId") : "weex";
                        shareContent.popUrl = shareInfo != null ? shareInfo.getString("popUrl") : null;
                        try {
                            if (shareParams.g != null) {
                                // Converts shareParams.g into a HashMap by a JSON round trip. A
                                // conversion error is logged and leaves templateParams unset, so
                                // only the keys added below remain.
                                shareContent.templateParams = JSON.parseObject(shareParams.g.toJSONString(), HashMap.class);
                            }
                        } catch (Exception e) {
                            Log.e("ShareProxyImpl", "share: ", e);
                        }
                        // The caller's template params are kept, and title, a one-element images
                        // array, url and desc are set over them.
                        Map hashMap = new HashMap();
                        if (shareContent.templateParams != null) {
                            hashMap.putAll(shareContent.templateParams);
                        }
                        hashMap.put("title", shareContent.title);
                        JSONArray jSONArray = new JSONArray();
                        jSONArray.add(shareContent.imageUrl);
                        hashMap.put("images", jSONArray);
                        hashMap.put("url", shareContent.url);
                        hashMap.put("desc", shareContent.description);
                        shareContent.templateParams = hashMap;
                        // "path" is added only when shareParams.d is non-empty.
                        if (!TextUtils.isEmpty(shareParams.d) && shareContent.templateParams != null) {
                            shareContent.templateParams.put("path", shareParams.d);
                        }
                        if (shareContent.templateParams == null) {
                            shareContent.templateParams = new HashMap();
                        }
                        // An extraParams map from the caller is reused and extended, and the cast
                        // expects a Map. The three template keys then overwrite any caller values
                        // with the image, title and the app logo.
                        Map extraParams = (Map) shareContent.templateParams.get("extraParams");
                        if (extraParams == null) {
                            extraParams = new HashMap();
                        }
                        extraParams.put("templateImageUrl", shareContent.imageUrl);
                        extraParams.put("templateAppName", shareContent.title);
                        extraParams.put("templateAppLogo", app.a().i());
                        shareContent.templateParams.put("extraParams", extraParams);
                        // businessInfo and activityParams start empty. extendParams carries the
                        // whole templateParams as one JSON string under "extendInfo", and a
                        // serialization error drops only that entry.
                        shareContent.businessInfo = new HashMap();
                        shareContent.activityParams = new HashMap();
                        shareContent.extendParams = new HashMap();
                        try {
                            shareContent.extendParams.put("extendInfo", JSON.toJSON(shareContent.templateParams).toString());
                        } catch (Exception e2) {
                            Log.e("ShareProxyImpl", "doInBackground: ", e2);
                        }
                        // Weex templates need the JS framework, so initialize it and wait until it is ready
                        if (TextUtils.equals("weex", shareContent.templateId) && !WXEnvironment.JsFrameworkInit) {
                            TBWXSDKEngine.initSDKEngine();
                            // Polls every 100 ms with no timeout, so this worker thread waits for
                            // as long as the JS framework is not ready. An interrupt is printed
                            // and polling continues.
                            while (!WXEnvironment.JsFrameworkInit) {
                                try {
                                    Thread.sleep(100);
                                } catch (InterruptedException e3) {
                                    e3.printStackTrace();
                                }
                            }
                        }
                        Log.e("ShareProxyImpl", JSON.toJSONString(shareContent));
                        // The listener reports success to the callback from onShare.
                        ShareBusiness.share((Activity) context, shareContent, new ShareBusinessListener() {

                            public static transient volatile IpChange $ipChange;

                            @Override // com.ut.share.business.ShareBusinessListener
                            public void onShare(ShareContent shareContent, ShareTargetType shareTargetType) {
                                IpChange ipChange = $ipChange;
                                if (ipChange == null || !(ipChange instanceof IpChange)) {
                                    IShareProxy.a_2 shareCallback = callback;
                                    if (shareCallback != null) {
                                        shareCallback.a();
                                    }
                                } else {
                                    ipChange.ipc$dispatch("onShare.(Lcom/ut/share/business/ShareContent;Lcom/ut/share/business/ShareTargetType;)V", new Object[]{this, shareContent, shareTargetType});
                                }
                            }

                            @Override // com.ut.share.business.ShareBusinessListener
                            public void onFinished(Map<String, String> map) {
                                IpChange ipChange = $ipChange;
                                if (ipChange == null || !(ipChange instanceof IpChange)) {
                                    IShareProxy.a_2 shareCallback = callback;
                                    if (shareCallback != null && (map == null || map.get("result") == null || !TextUtils.equals(map.get("result"), "success"))) {
                                        if (!(map == null || map.get("ret") == null || !TextUtils.equals(map.get("ret"), "success"))) {
                                        }
                                    }
                                } else {
                                    ipChange.ipc$dispatch("onFinished.(Ljava/util/Map;)V", new Object[]{this, map});
                                }
                            }
                        });
                        return null;
                    } else {
                        if (callback != null) {
                            callback.a(-1, "invalid context");
                        }
                        return null;
                    }
                }

                // Runs on the AsyncTask worker thread. This anonymous class checks its own
                // $ipChange before delegating to shareInBackground.
                @Override // android.os.AsyncTask
                public Void doInBackground(Void... params) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        return shareInBackground(params);
                    }
                    return (Void) ipChange.ipc$dispatch("doInBackground.([Ljava/lang/Object;)Ljava/lang/Object;", new Object[]{this, params});
                }
            }.execute(new Void[0]);
            return;
        }
        ipChange.ipc$dispatch("share.(Landroid/content/Context;Lcom/alibaba/triver/kit/api/a;Lcom/alibaba/triver/kit/api/proxy/IShareProxy$b;Lcom/alibaba/triver/kit/api/proxy/IShareProxy$a;)V", new Object[]{this, context, app, shareParams, callback});
    }
}
