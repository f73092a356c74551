// Stand-in for the app's server: the TAC gateway, which runs the services named in msCodes with the
// parameters in paramMap and answers {msCode: {"success", "data" | "errorCode", "errorMsg"}}.
package mtopsdk.server;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TacHandler implements ApiHandler {
    private static final Map<String, ApiHandler> services = new ConcurrentHashMap<>();

    /**
     * A service for an msCode, or for one serviceCode under it when serviceCode is not null.
     */
    public static void register(String msCode, String serviceCode, ApiHandler service) {
        services.put(serviceCode == null ? msCode : msCode + ":" + serviceCode, service);
    }

    @Override
    public Object answer(ApiCall call) throws ApiError {
        String msCodes = call.param("msCodes");
        if (msCodes == null || msCodes.trim().length() == 0) {
            throw new ApiError("FAIL_BIZ_PARAM_ERROR", "msCodes为空");
        }
        JSONObject tacParams = call.jsonParam("paramMap");
        if (tacParams == null) {
            tacParams = call.jsonParam("params");
        }
        Map<String, String> serviceParams = new HashMap<>();
        if (tacParams != null) {
            for (Iterator<String> it = tacParams.keys(); it.hasNext(); ) {
                String key = it.next();
                Object value = tacParams.opt(key);
                serviceParams.put(key, value == null || value == JSONObject.NULL ? null : String.valueOf(value));
            }
        }
        ApiCall serviceCall = call.withParams(serviceParams);
        JSONObject data = new JSONObject();
        try {
            for (String code : msCodes.split(",")) {
                code = code.trim();
                if (code.length() == 0) {
                    continue;
                }
                ApiHandler service = services.get(code + ":" + serviceParams.get("serviceCode"));
                if (service == null) {
                    service = services.get(code);
                }
                JSONObject entry = new JSONObject();
                if (service == null) {
                    entry.put("success", false);
                    entry.put("errorCode", "MS_CODE_NOT_FOUND");
                    entry.put("errorMsg", "服务不存在: " + code);
                } else {
                    try {
                        entry.put("data", service.answer(serviceCall));
                        entry.put("success", true);
                    } catch (ApiError e) {
                        entry.put("success", false);
                        entry.put("errorCode", e.code);
                        entry.put("errorMsg", e.getMessage());
                    }
                }
                data.put(code, entry);
            }
        } catch (org.json.JSONException e) {
            throw new ApiError("FAIL_BIZ_TAC_ERROR", e.getMessage());
        }
        return data;
    }
}
