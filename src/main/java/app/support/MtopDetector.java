/*
 * Handles MTOP requests, whose first parameter is a JSON object. keyOf reads that object's api
 * name as the permission key and stamps the app key into it. save later adds the official app flag
 * and, when a dialog is needed, an auth block.
 */
package app.support;

import com.alibaba.fastjson.JSONObject;

public class MtopDetector implements KeyedItem<WeexModuleAuthContext> {
    @Override
    public void save(WeexModuleAuthContext ctx) {
        if (ctx != null && ctx.params != null) {
            JSONObject jsonObject = ctx.params.getJSONObject(0);
            if (jsonObject == null) {
                return;
            }
            if (ctx.officialApp) {
                jsonObject.put("officialApp", Boolean.TRUE);
            }
            // The auth block carries the open app key, showUI set to true, and the domain under
            // authParams. If building it fails, the failure is logged with the api name and the
            // request goes on without the block.
            if (ctx.needShowDialog) {
                String api = jsonObject.getString("api");
                try {
                    JSONObject auth = new JSONObject();
                    auth.put("openAppKey", ctx.getAppKey());
                    auth.put("showUI", Boolean.TRUE);
                    JSONObject authParams = new JSONObject();
                    authParams.put("domain", ctx.getDomain());
                    auth.put("authParams", authParams);
                    jsonObject.put("auth", auth);
                } catch (Exception e) {
                    WopcLogger.logError("[MtopDetector]", "mtop request api:" + api, e);
                }
            }
        }
        return;
    }

    @Override
    public String keyOf(WeexModuleAuthContext ctx) {
        String api = null;
        if (ctx != null && ctx.params != null) {
            JSONObject jsonObject = ctx.params.getJSONObject(0);
            if (jsonObject == null) {
                return null;
            }
            api = jsonObject.getString("api");
            // keyOf changes the request here, so the app key is present even if save is never
            // called.
            jsonObject.put("appKey", ctx.getAppKey());
            WopcLogger.logDebug("[MtopDetector]", "mtop request api:" + api);
        }
        return api;
    }
}
