/*
 * Serves as a short-lived entry point for incoming links. It reports the launch, pulls a
 * destination URL out of the link, and stores that URL and the raw link in static LinkNavigator
 * fields. It then starts Welcome and closes itself as soon as it resumes. LaunchPopController
 * later reads those fields to decide which activity gets the return popup.
 */
package com.taobao.tphome.growth.link;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.homeai.AppConfig;
import com.taobao.homeai.foundation.utils.SharedPreferencesUtils;
import com.taobao.homeai.utils.CommonOrangeConfig;
import com.taobao.homeai.utils.EventTrackUtils;
import com.taobao.tphome.growth.ocpx.ChannelRecovery;
import com.taobao.tao.welcome.Welcome;

import java.net.URLDecoder;
import java.util.HashMap;

public class GoHomeActivity extends Activity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // The whole incoming link; it is parsed here and later stored as LinkNavigator.appKey so
        // the popup can read the source-app parameters from it.
        String token = intent.getDataString();

        String targetUrl = null;
        try{
            Uri uri = Uri.parse(token);
            // Reporting runs before target extraction, so the launch is tracked even if the later
            // parsing throws.
            reportLaunch(uri);
            targetUrl = uri.getQueryParameter("targetUrl");
            // Fallback when targetUrl is not a normal query parameter. The text between the first
            // '?' and any second '?' is URL-decoded, then read either as JSON with an action field
            // or as a targetUrl= pair.
            if(TextUtils.isEmpty(targetUrl) && token.contains("?")) {
                String[] arrays = token.split("\\?");
                if(arrays.length>=2) {
                    String queryParams = arrays[1];
                    queryParams = URLDecoder.decode(queryParams);
                    //参数可能是带action的JSON，否则按targetUrl=...处理
                    try {
                        JSONObject jsonObject = JSON.parseObject(queryParams);
                        targetUrl = jsonObject.getString("action");
                    } catch(Exception error) {
                        if(queryParams.contains("targetUrl=")) {
                            // Drops the first ten characters, the length of "targetUrl=", so
                            // "targetUrl=abc" yields "abc".
                            targetUrl = queryParams.substring(10);
                        }
                    }
                    if(!TextUtils.isEmpty(targetUrl)) {
                        if(targetUrl.contains("internal:url=")) {
                            targetUrl = targetUrl.replace("internal:url=", "");
                        }
                        if(targetUrl.contains("/webActivity")) {
                            String realTargetUrl = targetUrl;
                            Uri targetUri = Uri.parse(targetUrl);
                            // With the remote switch on and a path of exactly /webActivity, the
                            // page URL is taken from its openURL parameter; otherwise the URL is
                            // kept as is.
                            if(CommonOrangeConfig.getInstance().isCallAppRedEnvelopes() && targetUri != null && "/webActivity".equals(targetUri.getPath())) {
                                //页面打开方式字段过滤
                                realTargetUrl = targetUri.getQueryParameter("openURL");
                            }
                            targetUrl = realTargetUrl;
                        }
                        Uri targetUri = Uri.parse(targetUrl);
                        if(targetUri == null) {
                            targetUrl = "";
                        }
                    }
                }
            }
        } catch(Exception error) {
            // On any parse failure targetUrl keeps whatever value it had before the exception, and
            // Welcome is still started below.
            Log.e("GoHomeActivity", "targetUrl params parse error:" + error.toString());
        }

        Intent mall = new Intent();
        mall.setClass(getApplicationContext(), Welcome.class);
        // With a target, the URL is decoded again and becomes the fallbackUrl that the popup
        // compares with activity data strings. Without one, the fallback is the home activity
        // class name, which the popup compares with activity class names.
        if(!TextUtils.isEmpty(targetUrl)) {
            targetUrl = Uri.decode(targetUrl);
            Uri targetUri = Uri.parse(targetUrl);
            if(targetUri.getHost() != null && (targetUri.getHost().contains("pages-staging.example") || targetUri.getHost().contains("pages-mobile.example"))) {
                //非http协议替换为https
                if(targetUri.getScheme() != null && !targetUri.getScheme().startsWith("http")) {
                    String scheme = targetUri.getScheme();
                    targetUrl = targetUrl.replace(scheme + ":", "https:");
                }
            }

            AppConfig.lastUrl = targetUrl;
            LinkNavigator.fallbackUrl = targetUrl;

            Log.e("GoHomeActivity", "targetUrl:" + targetUrl);

        } else {
            LinkNavigator.fallbackUrl = "com.taobao.tphome.homepage.MainActivity";
        }
        // Set on every launch, even when parsing failed. showPop treats a non-empty appKey as a
        // pending link and clears it once consumed.
        LinkNavigator.appKey = token;
        AppConfig.isTestEnv = true;
        mall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(mall);
        Log.e("GoHomeActivity", "oncreate:");
    }

    /**
     * Channel recovery is requested only when bizParam is non-empty and the stored firstBoot flag
     * in the ihome preferences is false. A missing flag reads as true and skips recovery. Source
     * tracking runs in every case.
     */
    private void reportLaunch(Uri uri) {
        String bizParam = uri.getQueryParameter("bizParam");
        if(!TextUtils.isEmpty(bizParam) && !SharedPreferencesUtils.getBoolean("ihome", "firstBoot", true)){
            new ChannelRecovery().requestRecovery(this.getApplicationContext(), bizParam, "LaunchApp");
        }
        trackSource(uri);
    }

    private void trackSource(Uri uri) {
        // Each of the four query values is put as returned, so absent parameters go in as null
        // entries.
        HashMap<String, String> params = new HashMap<>();
        params.put("srcBundleId", uri.getQueryParameter("srcBundleId"));
        params.put("srcAppKey", uri.getQueryParameter("srcAppKey"));
        params.put("bizParam", uri.getQueryParameter("bizParam"));
        params.put("spm", uri.getQueryParameter("spm"));
        EventTrackUtils.trackEventWithId("LaunchApp", 19999, "FromApp", null, null, params);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e("GoHomeActivity", "onNewIntent:");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("GoHomeActivity", "onResume:");

        // Finishes this activity as soon as it becomes visible, so it does not remain on the back
        // stack after launching Welcome.
        onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
