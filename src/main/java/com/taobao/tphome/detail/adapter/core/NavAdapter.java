/*
 * Routes detail-page navigation requests through the injected navigation service. String URLs are
 * tagged with iHomeNative=true before opening. When the extras carry an ItemIdForceH5 value, the
 * URL is saved as the degrade URL and a tracking event is sent, then navigation proceeds with
 * those extras. Uri requests go straight to the service without tagging.
 */
package com.taobao.tphome.detail.adapter.core;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.taobao.android.AliNavServiceInterface;
import com.taobao.android.detail.datasdk.protocol.adapter.core.INavAdapter;

import java.util.HashMap;

import app.support.ChatPrefs;
import app.support.UrlBuilder2;
import app.support.UtTracker2;

/**
 * Desc: 页面跳转适配
 */

public class NavAdapter implements INavAdapter{

    private static final String TAG = "NavAdapter";

    private AliNavServiceInterface mAliNavServiceInterface;

    /**
     * The service is required; a null one fails here rather than on the first navigation.
     */
    public NavAdapter(AliNavServiceInterface tbNavServiceInterface) {
        if (tbNavServiceInterface == null) {
            throw new IllegalArgumentException("NavAdapter: AliNavServiceInterface is null");
        }
        mAliNavServiceInterface = tbNavServiceInterface;
    }

    @Override
    public void navigateTo(Context context, String pageUrl, Bundle args, int requestCode) {
        // The request code is ignored; this just delegates to the three-argument form.
        navigateTo(context, pageUrl, args);
    }

    @Override
    public void navigateTo(Context context, String pageUrl, Bundle args) {

        // 注入iHomeNative=true


        if (context == null || TextUtils.isEmpty(pageUrl)) {
            return;
        }
        // From here on, the tagged URL is the one that gets saved, tracked and opened.
        pageUrl = new UrlBuilder2(pageUrl).append("iHomeNative", "true").toString();
        if(args == null){
            mAliNavServiceInterface.from(context).toUrl(pageUrl);
            return;
        }
        if(!TextUtils.isEmpty(args.getString("ItemIdForceH5"))){
            ChatPrefs.saveString(context,"degradeUrl",pageUrl);
            HashMap<String, String> argMaps = new HashMap<>();
            argMaps.put("itemId",args.getString("ItemIdForceH5"));
            // degradeType picks the event: json sends 20310 with type json, while redirectUrl, an
            // absent value or any other value sends 20300 with type redirectUrl.
            if("redirectUrl".equals(args.getString("degradeType"))){
                argMaps.put("type","redirectUrl");
                UtTracker2.trackEvent("20300",pageUrl,argMaps);
            }else if("json".equals(args.getString("degradeType"))){
                argMaps.put("type","json");
                UtTracker2.trackEvent("20310",pageUrl,argMaps);
            } else{
                argMaps.put("type","redirectUrl");
                UtTracker2.trackEvent("20300",pageUrl,argMaps);
            }
        }
        mAliNavServiceInterface.from(context).withExtras(args).toUrl(pageUrl);
    }

    @Override
    public void navigateTo(Context context, Uri uri) {
        if (context == null || uri == null) {
            return;
        }
        mAliNavServiceInterface.from(context).toUri(uri);
    }
}
