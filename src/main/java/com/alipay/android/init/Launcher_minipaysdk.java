/*
 * Refreshes a locally cached list of domain-to-IP mappings from a remote query endpoint at
 * startup, then runs a bypass start-up step. init reads three values from a private preferences
 * file and decides whether a refresh is due. If so, it posts a JSON body with the device id and
 * any stored trade number, and on a success code rewrites the cached list and the sync state. The
 * request runs inline, so init waits for it, and an exception from the request or JSON parsing
 * leaves init before the bypass step.
 */
package com.alipay.android.init;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import anet.channel.request.ByteArrayEntry;

import anetwork.channel.Request;
import anetwork.channel.c;
import anetwork.channel.entity.e;
import anetwork.channel.h;
import anetwork.channel.http.a_2;

import com.alipay.android.msp.framework.helper.MspByPassHelperForTB;
import com.ta.utdid2.device.UTDevice;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Launcher_minipaysdk implements Serializable {
    private static final String DEFAULT_CONTENT_TYPE = "application/octet-stream;binary/octet-stream";
    private static final int DNS_CODE_SUCCESS = 1000;
    private static final String DNS_URL = "http://amdc.cashier.example/query";
    private static final String KEY_IPS = "ips";
    private static final String KEY_LAST_SYNC_TIME = "last_sync_time";
    private static final String KEY_LAST_USE_TRADENO = "last_use_trade_no";
    private static final String KEY_TRADE = "trade";
    private static final String PREF_FILE_NAME = "cashier_amdc_cache";

    // six days
    private static final long DNS_UPDATE_INTERVAL = 60 * 60 * 24 * 6 * 1000;
    /**
     * Used as the default for a missing sync time, so the first init on a device always triggers a
     * refresh.
     */
    private static final long LAST_SYNC_TIME_NONE = -1;

    public void init(Application application, HashMap<String, Object> hashMap) throws Exception {
        SharedPreferences sharedPreferences = application
                .getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        long lastSyncTime = sharedPreferences.getLong(KEY_LAST_SYNC_TIME, LAST_SYNC_TIME_NONE);
        boolean lastUseTradeNo = sharedPreferences.getBoolean(KEY_LAST_USE_TRADENO, false);
        String tradeNo = sharedPreferences.getString(KEY_TRADE, null);
        // A refresh is due when no sync is recorded, when the last one is older than the interval
        // (six days is 518,400,000 ms, so a sync seven days ago qualifies), or when a trade number
        // is stored but the last sync was sent without one.
        if (lastSyncTime == LAST_SYNC_TIME_NONE || System.currentTimeMillis() - lastSyncTime > DNS_UPDATE_INTERVAL
                || (!lastUseTradeNo && !TextUtils.isEmpty(tradeNo))) {
            c asyncNetwork = new a_2(application.getApplicationContext());
            JSONObject requestJson = new JSONObject();
            requestJson.put("osType", (Object) "Android");
            requestJson.put("s", (Object) "1");
            requestJson.put("utdid", (Object) UTDevice.getUtdid(application.getApplicationContext()));
            requestJson.put("dg", (Object) "mqp");
            requestJson.put("tradeNo", (Object) tradeNo);
            byte[] bytes = requestJson.toString().getBytes();
            ByteArrayEntry byteArrayEntry = new ByteArrayEntry(bytes);
            byteArrayEntry.setContentType(DEFAULT_CONTENT_TYPE);
            Request networkRequest = new e(DNS_URL);
            networkRequest.setMethod("POST");
            networkRequest.setCharset("UTF-8");
            networkRequest.setBodyEntry(byteArrayEntry);
            h response = asyncNetwork.syncSend(networkRequest, null);
            // Status codes outside 200–299 leave the cache and sync time untouched, so the next
            // init tries again.
            if (response.getStatusCode() >= 200 && response.getStatusCode() < 300) {
                JSONObject responseJson = new JSONObject(new String(response.getBytedata()));
                int code = responseJson.optInt("code", -1);
                if (code == DNS_CODE_SUCCESS) {
                    responseJson.optInt("ttd", -1);
                    JSONArray dnsArray = responseJson.optJSONArray("dns");
                    JSONArray dnsList = new JSONArray();
                    for (int i = 0; i < dnsArray.length(); i++) {
                        JSONObject dnsItem = dnsArray.optJSONObject(i);
                        JSONObject dnsEntry = new JSONObject();
                        dnsEntry.put("domain", dnsItem.optString("domain", null));
                        // Each entry is reduced to domain, ttl (300 when absent) and an ips array
                        // of plain strings; items without a non-empty ip field are dropped, and an
                        // entry with no ips key still gets an empty array.
                        dnsEntry.put("ttl", dnsItem.optInt("ttl", 300));
                        JSONArray ipList = new JSONArray();
                        JSONArray ipArray = dnsItem.optJSONArray(KEY_IPS);
                        if (ipArray != null) {
                            for (int j = 0; j < ipArray.length(); j++) {
                                String ip = ipArray.optJSONObject(j).optString("ip", null);
                                if (!TextUtils.isEmpty(ip)) {
                                    ipList.put(ip);
                                }
                            }
                        }
                        dnsEntry.put(KEY_IPS, ipList);
                        dnsList.put(dnsEntry);
                    }
                    // Each value is committed separately, and the sync time is written only after
                    // the list. The trade flag records whether this sync carried a trade number,
                    // which stops the third refresh condition from firing again for the same
                    // stored number.
                    sharedPreferences.edit().putString(KEY_IPS, dnsList.toString()).commit();
                    sharedPreferences.edit().putLong(KEY_LAST_SYNC_TIME, System.currentTimeMillis()).commit();
                    if (!TextUtils.isEmpty(tradeNo)) {
                        sharedPreferences.edit().putBoolean(KEY_LAST_USE_TRADENO, true).commit();
                    } else {
                        sharedPreferences.edit().putBoolean(KEY_LAST_USE_TRADENO, false).commit();
                    }
                }
            }
        }
        // Runs whether or not a refresh happened; any Throwable from it is ignored so it cannot
        // fail init.
        try {
            MspByPassHelperForTB.processByPassOnStartUp(application);
        } catch (Throwable e) {
        }
    }

}
