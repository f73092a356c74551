/*
 * Receives an external link, works out a target URL from it, records that URL in
 * AppConfig.lastUrl, marks LaunchParams.externalLaunch and starts Welcome as a new task, then
 * closes itself as soon as it is paused. The target is first taken from the link's targetUrl query
 * parameter. It may then be replaced by the action field of a JSON query, and is unwrapped from
 * the internal and webActivity forms. Parse failures are only logged, so a bad link still leads to
 * Welcome.
 */
package com.taobao.tphome.homepage.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.AppConfig;
import com.taobao.homeai.LaunchParams;
import com.taobao.homeai.utils.HomeAiConfig;
import com.taobao.tao.welcome.Welcome;

import java.net.URLDecoder;

public class GoHomeActivity extends Activity {
    public static transient volatile IpChange $ipChange;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        String targetUrl = null;
        // May be null when the intent carries no data; the getData() call below then throws, and
        // the outer catch logs it and leaves targetUrl null.
        String uriStrings = getIntent().getDataString();
        try {
            targetUrl =  getIntent().getData().getQueryParameter("targetUrl");

            // 直接交互行为解析
            if (uriStrings.contains("?")) {
                    String[] urlInfo = uriStrings.split("\\?");
                    if (urlInfo.length >= 2) {
                        // The query text is percent-decoded as a whole before being parsed as
                        // JSON.
                        String urlDecode = URLDecoder.decode(urlInfo[1]);
                        try {
                            // A successful parse replaces any earlier value with the JSON's action
                            // field.
                            targetUrl = JSON.parseObject(urlDecode).getString("action");
                        } catch (Exception e) {
                            // When parsing throws and the decoded query has a targetUrl= pair, the
                            // query parameter is read again instead.
                            if (urlDecode.contains("targetUrl=")) {
                                targetUrl = getIntent().getData().getQueryParameter("targetUrl");
                            }
                        }

                        if (!TextUtils.isEmpty(targetUrl)) {
                            // 1、实现internal协议的跳转
                            if (targetUrl.contains("internal:url=")) {
                                targetUrl = targetUrl.replace("internal:url=", "");
                            }

                            // 2、实现HomeAi协议跳转
                            if (targetUrl.contains("/webActivity")) {
                                Uri uri = Uri.parse(targetUrl);
                                // The target is swapped for its openURL parameter only when the
                                // HomeAi switch is on and the path is exactly /webActivity.
                                if (HomeAiConfig.getInstance().isEnabled() && uri != null &&
                                        "/webActivity".equals(uri.getPath())) {
                                    targetUrl = uri.getQueryParameter("openURL");
                                }
                            }

                            // A null parse result clears the target, so nothing is recorded below.
                            if (Uri.parse(targetUrl) == null) targetUrl = "";
                        }
                    }
                }
            } catch(Exception e){
                Log.e("GoHomeActivity", "targetUrl params parse error:" + e.toString());
            }

        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), Welcome.class);

        if (!TextUtils.isEmpty(targetUrl)) {
            // Left untouched when no target was found, so any earlier value stays.
            AppConfig.lastUrl = targetUrl;
            Log.e("GoHomeActivity", "targetUrl:" + targetUrl);
        }

        // Set on every launch through this activity, with or without a target.
        LaunchParams.externalLaunch = true;
        // Asks for Welcome to be started as a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onPause() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onPause.()V", new Object[]{this});
            return;
        }
        super.onPause();
        // Finishing on pause closes this activity once Welcome covers it, so it does not remain
        // behind Welcome.
        finish();
    }

    /**
     * Dispatches hook calls for the superclass onCreate and onPause by the signature's hashCode;
     * any other signature throws InstantReloadException.
     */
    public static Object ipc$super(GoHomeActivity activity, String methodSignature, Object... args) throws InstantReloadException {
        switch (methodSignature.hashCode()) {
            case -641568046:
                activity.super$onCreate((Bundle) args[0]);
                return null;
            case 797441118:
                activity.super$onPause();
                return null;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodSignature, Integer.valueOf(methodSignature.hashCode()),
                        "com/taobao/tphome/homepage/activity/GoHomeActivity"));
        }
    }

    private void super$onPause() {
        super.onPause();
    }

    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
