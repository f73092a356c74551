/*
 * Routes detail-page navigation through the injected navigation service and tags every target URL
 * with iHomeNative=true. When the extras bundle carries ItemIdForceH5, the tagged URL is stored
 * under "degradeUrl" and a tracking event chosen by degradeType is sent. Navigation then goes
 * ahead with the extras attached.
 */
package com.taobao.tphome.detail.adapter.datasdk.protocal;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.taobao.android.AliNavServiceInterface;
import com.taobao.android.detail.protocol.adapter.core.INavAdapter;

import java.util.HashMap;

import app.support.ChatPrefs;
import app.support.UrlBuilder2;
import app.support.UtTracker2;

public class NavAdapter implements INavAdapter {
    private static final String TAG = "NavAdapter";

    private AliNavServiceInterface mAliNavServiceInterface;

    /**
     * Fails fast on a null service, so navigateTo can use the field without checking it.
     */
    public NavAdapter(AliNavServiceInterface navServiceInterface) {
        if (navServiceInterface == null) {
            throw new IllegalArgumentException("NavAdapter: AliNavServiceInterface is null");
        }
        mAliNavServiceInterface = navServiceInterface;
    }

    @Override
    public void navigateTo(Context fromContext, String url, Bundle bundle) {
        // A null context or an empty URL skips navigation silently.
        if (fromContext == null || TextUtils.isEmpty(url)) {
            return;
        }


        String finalUrl = new UrlBuilder2(url).append("iHomeNative", "true").toString();

        // 未携带额外的数据
        if(bundle == null){
            mAliNavServiceInterface.from(fromContext).toUri(finalUrl);
            return;
        }

        if (!TextUtils.isEmpty(bundle.getString("ItemIdForceH5"))){

            // 需要降级的url单独存下来
            ChatPrefs.saveString(fromContext, "degradeUrl", finalUrl);

            HashMap<String, String> properties = new HashMap<String, String>();
            properties.put("itemId", bundle.getString("ItemIdForceH5"));

            // Only the two known degradeType values send an event: redirectUrl as 20300 and json
            // as 20310. Any other value stores the URL without tracking.
            if("redirectUrl".equals(bundle.getString("degradeType"))){
                properties.put("type", "redirectUrl");

                UtTracker2.trackEvent("20300", finalUrl, properties);

            }else if("json".equals(bundle.getString("degradeType"))){
                properties.put("type", "json");
                UtTracker2.trackEvent("20310", finalUrl, properties);
            }

        }


        // 携带额外数据
        mAliNavServiceInterface.from(fromContext).withExtras(bundle).toUri(finalUrl);

    }
}
