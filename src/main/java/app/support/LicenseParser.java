/*
 * Builds a LicenseList from the data object of a license response, grouped by API category. Each
 * category in apiMap becomes a map from API name to its auth flag. The serverDomainList becomes
 * one more category, "4", the name ApiTypeMapper.apiTypeToName gives to HTTP, so domains are
 * looked up like APIs.
 */
package app.support;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.wopccore.auth.model.LicenseList;

import java.util.HashMap;
import java.util.Map;

public class LicenseParser {

    /**
     * {
     *     "appKey":     "x",
     *     "appKeyType":  string
     *     "serverDomainList": [],
     *     "apiMap": {
     *         "<apiCategory>": [
     *             {
     *                 "name":  "zhima.jsapi.creditScore",
     *                 "auth":  false
     *             }
     *         ]
     *     }
     * }
     * 将response 转化成 LicenseList
     *
     * @param dataJSONObject JSONObject
     * @return LicenseList
     */
    public static LicenseList parseLicenseList(JSONObject dataJSONObject) {
        if (null == dataJSONObject) {
            return null;
        }
        LicenseList oldLicenseList = new LicenseList();
        oldLicenseList.appKey = dataJSONObject.getString("appKey");
        oldLicenseList.appKeyType = dataJSONObject.getString("appKeyType");

        JSONObject apiMap = dataJSONObject.getJSONObject("apiMap");
        if (apiMap != null) {
            for (String apiCategory : apiMap.keySet()) {
                JSONArray apiList = apiMap.getJSONArray(apiCategory);
                Map<String, Boolean> categoryLicenseListMap = new HashMap<>();
                // The raw array is cast to JSONObject elements; entries without a name are dropped
                // and a missing auth value reads as false, e.g. {"name":"a.b"} is stored as a.b →
                // false.
                for (JSONObject jsonObject : (Iterable<JSONObject>) (Iterable) apiList) {
                    String actionName = jsonObject.getString("name");
                    if (TextUtils.isEmpty(actionName)) {
                        continue;
                    }
                    boolean isAllowed = jsonObject.getBooleanValue("auth");
                    categoryLicenseListMap.put(actionName, isAllowed);
                }
                // addLicense receives a fresh map per category, so each category's names are kept
                // apart.
                oldLicenseList.addLicense(apiCategory, categoryLicenseListMap);
            }
        }

        JSONArray serverDomainList = dataJSONObject.getJSONArray("serverDomainList");
        if (null != serverDomainList && !serverDomainList.isEmpty()) {
            Map<String, Boolean> categoryLicenseListMap = new HashMap<>();
            for (String key : (Iterable<String>) (Iterable) serverDomainList) {
                if (!TextUtils.isEmpty(key)) {
                    // Every domain is stored with false and empty strings are skipped; an empty or
                    // missing list adds no "4" category at all.
                    categoryLicenseListMap.put(key, false);
                }
            }
            oldLicenseList.addLicense("4", categoryLicenseListMap);
        }
        return oldLicenseList;
    }

}
