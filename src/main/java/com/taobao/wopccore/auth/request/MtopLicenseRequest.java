/*
 * Builds a licence query from an app key and domain and sends it through the base client. It hands
 * the reply's data object to LicenseParser, which makes the LicenseList; WindmillLicenseRequest
 * reuses all of this under another API name.
 */
package com.taobao.wopccore.auth.request;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wopccore.auth.model.LicenseList;
import com.taobao.wopccore.network.BaseRequestClient;
import com.taobao.wopccore.network.RequestParams2;

import java.util.HashMap;

import app.support.LicenseParser;

/** Asks the licence server which open APIs an app key holds for a domain. */
public class MtopLicenseRequest extends BaseRequestClient<MtopLicenseRequest.Params, LicenseList> {

    /**
     * Unlike the AppKeyParams requests, it sets no needSession, so the value RequestParams2 starts
     * with applies.
     */
    public static class Params extends RequestParams2 {

        public String appKey;
        public String domain;

        public Params(String appKey, String domain) {
            this.appKey = appKey;
            this.domain = domain;
        }

        @Override
        public HashMap<String, String> getParamMap() {
            // Both keys are always put, even when a value is null.
            HashMap<String, String> map = new HashMap<>();
            map.put("appKey", appKey);
            map.put("domain", domain);
            return map;
        }
    }

    public MtopLicenseRequest(Params params) {
        super(params);
    }

    @Override
    protected String getApiName() {
        return "mtop.taobao.openlink.license.get";
    }

    @Override
    protected String getApiVersion() {
        return "1.0";
    }

    @Override
    protected LicenseList configMtopResponse(String dataStr) {
        JSONObject response = JSONObject.parseObject(dataStr);
        // Only a body that parses to nothing returns null here. A missing data object reaches the
        // parser as null, so the result then depends on LicenseParser.
        return response == null ? null : LicenseParser.parseLicenseList(response.getJSONObject("data"));
    }
}
