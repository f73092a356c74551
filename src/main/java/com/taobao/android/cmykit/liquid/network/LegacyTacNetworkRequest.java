/*
 * Builds TAC requests for one business key and sends them through MtopRequestExecutor, with
 * DefaultResponseParser as the validator. Each request carries the caller's parameters plus a
 * "lueProfile" JSON string holding network speed and screen metrics.
 */
package com.taobao.android.cmykit.liquid.network;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

import app.support.NetSpeedMonitor;
import com.taobao.homeai.foundation.utils.DisplayUtils2;

public class LegacyTacNetworkRequest extends MtopRequestExecutor {
    /**
     * Cached in statics on the first construction. NaN and 0 mark unset values, so a zero result
     * from DisplayUtils2 is fetched again on the next construction.
     */
    public static float screenDensity = Float.NaN;
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    protected ResponseParser parser;
    private String apiVersion = "1.0";
    private String msCode;
    /**
     * Private with no setter in this class, so requests built here always pass false.
     */
    private boolean forceNet = false;

    /**
     * 构造方法
     */
    public LegacyTacNetworkRequest(@NonNull String msCode, @NonNull ResultListener listener,
                                   @NonNull String pageName) {
        super(listener, pageName);
        this.parser = new DefaultResponseParser(msCode);
        this.msCode = msCode;
        if (Float.isNaN(screenDensity)) {
            screenDensity = DisplayUtils2.getDensity();
        }
        if (screenWidth == 0) {
            screenWidth = DisplayUtils2.getScreenWidth();
        }
        if (screenHeight == 0) {
            screenHeight = DisplayUtils2.getScreenHeight();
        }
    }

    /**
     * 构造数据解析对象
     */
    @Override
    public ResponseParser getResultProcessor() {
        return parser;
    }

    public void sendRequest(HashMap param, boolean useCache) {
        super.sendRequest(buildRequest(param), useCache);
    }

    public void sendRequestWithKey(HashMap param, NetStrategy strategy, String cacheKey) {
        super.doRequest(buildRequest(param), strategy, cacheKey);
    }

    private IHomeTacRequest buildRequest(HashMap paramMap) {
        IHomeTacRequest request = new IHomeTacRequest(msCode, apiVersion, forceNet);
        if (paramMap == null) {
            paramMap = new HashMap();
        }
        // appendDeviceProfile writes into the caller's own map, so a HashMap passed in keeps the
        // "lueProfile" entry afterwards.
        appendDeviceProfile(paramMap);
        request.paramMap = paramMap;
        request.msCodes = msCode;
        return request;
    }

    /**
     * 增加实时参数到请求参数中
     */
    private void appendDeviceProfile(HashMap paramMap) {
        if (paramMap == null) {
            paramMap = new HashMap();
        }
        JSONObject lueProfileObj = new JSONObject();
        // netSpeed is truncated to an int, for example 512.7 becomes 512; the whole profile is
        // stored as a string, not as a nested object.
        lueProfileObj.put("netSpeed", (int) NetSpeedMonitor.getInstance().getNetSpeed());
        lueProfileObj.put("screenDensity", screenDensity);
        lueProfileObj.put("screenWidth", screenWidth);
        lueProfileObj.put("screenHeight", screenHeight);
        paramMap.put("lueProfile", lueProfileObj.toString());
    }
}
