/*
 * StatSender decorator that forwards each send to the wrapped sender first and, for keys
 * containing /startup, also reports the result. It parses the result as JSON, adds app version,
 * device and OS fields taken from its headers or local defaults, and posts the bundle
 * asynchronously to a fixed endpoint. ReportCallback only logs the response code and finish event,
 * so the network outcome never reaches the caller.
 */
package com.taobao.android.launcher.biz.monitor;

import android.os.Build;

import anet.channel.request.ByteArrayEntry;

import anetwork.channel.Request;
import anetwork.channel.c;
import anetwork.channel.d;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.e;
import anetwork.channel.http.NetworkSdkSetting;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.launcher.common.LauncherRuntime;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.support.Logger3;
import app.support.StatSender;

public class StartupReportSender implements StatSender {

    private final StatSender delegate;

    public StartupReportSender(StatSender delegate) {
        this.delegate = delegate;
    }

    @Override
    public void send(String key, String result) {
        delegate.send(key, result);
        // lastIndexOf != -1 only tests containment: a key such as "api/startup/v2" matches, as
        // does one ending in "/startup".
        if (key != null && key.lastIndexOf("/startup") != -1) {
            reportStartup(result);
        }
    }

    private void reportStartup(String result) {
        c network = new DegradableNetwork(NetworkSdkSetting.getContext());

        Request request = new e("http://startup-report.example/rpc/resultcallback/startupInfo.json");
        request.setMethod("POST");
        request.setCharset("UTF-8");
        request.addHeader("content-type", "application/json");
        request.setFollowRedirects(false);
        // Up to three retries are requested, and redirects are not followed.
        request.setRetryTime(3);

        Map<String, Object> params = new HashMap<>(4);

        JSONObject jsonObject = JSON.parseObject(result);

        JSONObject headers = jsonObject.getJSONObject("headers");

        // Each field prefers the value in the result's headers object and falls back to a local
        // default; for example, no X-os header gives "android".
        params.put("app_version", getHeaderOrDefault(headers, "X-appVersion", LauncherRuntime.sAppVersion));
        params.put("device", getHeaderOrDefault(headers, "X-deviceModel", Build.MODEL));
        params.put("os", getHeaderOrDefault(headers, "X-os", "android"));
        // "/startup".substring(1) yields "startup", so the whole parsed result is nested under
        // that key.
        params.put("/startup".substring(1), jsonObject);

        ByteArrayEntry bodyEntry = new ByteArrayEntry(JSON.toJSONBytes(params));
        bodyEntry.setContentType("application/json");
        request.setBodyEntry(bodyEntry);

        network.asyncSend(request, null, null, new ReportCallback());

    }

    private static String getHeaderOrDefault(JSONObject headers, String key, String def) {
        // Uses containsKey rather than a null check, so a header present with a null value returns
        // null instead of the default.
        if (headers.containsKey(key)) {
            return headers.getString(key);
        }
        return def;
    }

    public static class ReportCallback implements d.a, d.d {

        /**
         * Private, so only the enclosing class creates these callbacks.
         */
        private ReportCallback() {}

        @Override
        public boolean onResponseCode(int i, Map<String, List<String>> map, Object extras) {
            Logger3.log("LaunchNetCallback", "[startup][onResponseCode] code:" + i);
            return false;
        }

        @Override
        public void onFinished(anetwork.channel.e.a finishEvent, Object o) {
            Logger3.log("LaunchNetCallback", "[startup][onFinished] event:" + finishEvent);
        }
    }
}
