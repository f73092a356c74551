/*
 * Builds TAC requests for one business key on AbstractNetworkRequest, with JsonResponseParser
 * validating responses and unwrapping cache data under that key. Each request merges the caller's
 * parameters with a "lueProfile" string of network speed and screen size. The send methods map to
 * the base class's strategy entry points.
 */
package com.taobao.android.cmykit.liquid.network;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

import app.support.NetSpeedMonitor;
import com.taobao.homeai.foundation.utils.DisplayUtils2;

public class TacNetworkRequest extends AbstractNetworkRequest {
    /**
     * Separate from LegacyTacNetworkRequest's statics; filled on first construction, with NaN and
     * 0 meaning not yet read.
     */
    public static float screenDensity = Float.NaN;
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    protected ResultParser parser;
    private String apiVersion = "1.0";
    /**
     * Hides the base class's protected msCode, which holds pageName; inside this class msCode is
     * the business key used for IHomeTacRequest and parsing.
     */
    private String msCode;
    private boolean forceNet = false;

    /**
     * 构造方法
     */
    public TacNetworkRequest(@NonNull String msCode, @NonNull DataListener listener,
                             @NonNull String pageName) {
        // The msCode argument becomes the base class's dataKey, so network results are unwrapped
        // from data.<msCode>.data.
        super(msCode, listener, pageName);
        this.parser = new JsonResponseParser(msCode);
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
    public ResultParser getResponseParser() {
        return parser;
    }

    public void sendRequest(HashMap param, boolean useCache) {
        super.sendRequest(buildRequest(param), useCache);
    }

    public void sendRequestWithStrategy(HashMap param, NetStrategy strategy) {
        super.sendRequestWithStrategy(buildRequest(param), strategy);
    }

    /**
     * cacheKey is only stored on the request; the base class still keys the cache by the request's
     * hashCode.
     */
    public void sendRequestWithKey(HashMap param, NetStrategy strategy, String cacheKey) {
        super.executeRequest(buildRequest(param), strategy, cacheKey);
    }

    private IHomeTacRequest buildRequest(HashMap paramMap) {
        IHomeTacRequest request = new IHomeTacRequest(msCode, apiVersion, forceNet);
        if (paramMap == null) {
            paramMap = new HashMap();
        }
        appendDeviceProfile(paramMap);
        request.paramMap = paramMap;
        request.msCodes = msCode;
        return request;
    }

    /**
     * Read in buildRequest, so it affects only requests sent after this call.
     */
    public void setForceNet(boolean forceNet) {
        this.forceNet = forceNet;
    }

    /**
     * 增加实时参数到请求参数中
     */
    private void appendDeviceProfile(HashMap paramMap) {
        if (paramMap == null) {
            paramMap = new HashMap();
        }
        JSONObject lueProfileObj = new JSONObject();
        lueProfileObj.put("netSpeed", (int) NetSpeedMonitor.getInstance().getNetSpeed());
        lueProfileObj.put("screenDensity", screenDensity);
        lueProfileObj.put("screenWidth", screenWidth);
        lueProfileObj.put("screenHeight", screenHeight);
        // Overwrites any "lueProfile" the caller supplied, in the caller's own map.
        paramMap.put("lueProfile", lueProfileObj.toString());
    }
}
