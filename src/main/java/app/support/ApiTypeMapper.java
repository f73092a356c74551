/*
 * Rewrites incoming H5 call parameters into the API type, plugin and method that later dispatch
 * uses, and names API types for license lookups. normalizeApiParams applies fixed rewrites to a
 * few known names and leaves some untouched. Other names starting with "Tida" go through
 * mapToJsbridgeApi, which looks them up in a properties asset loaded into a static map on first
 * use. apiTypeToName gives the category strings AuthEngine checks in a LicenseList; its "4" for
 * HTTP is the category LicenseParser uses for server domains.
 */
package app.support;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.wopccore.ServiceLocator;
import com.taobao.wopccore.common.ApiType;
import com.taobao.wopccore.service.AppInfoService;
import com.taobao.wopccore.wopcsdk.h5.WopcParams;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class ApiTypeMapper {

    /**
     * Holds the asset's key-to-"plugin.method" pairs; it stays empty until a load yields at least
     * one entry, so an empty or failed load is retried on the next call.
     */
    private static Map<String, String> configCache = new HashMap<String, String>();

    /**
     * 将旧版tida的api 转换成js-bridge类型的api
     * @param params WopcParams
     * @return WopcParams
     */
    public static WopcParams mapToJsbridgeApi(WopcParams params) {
        if (configCache.isEmpty()) {
            try {
                configCache = loadTidaConfig();
            } catch (Exception e) {
                WopcLogger.logError("TidaAdapterUtils",
                        "tidaApi2JsbridgeApi getDefaultConfig error", e);
            }
        }

        if (configCache.isEmpty()) {
            return null;
        }

        String ret = configCache.get(params.getName());
        if(TextUtils.isEmpty(ret)) {
            return null;
        }

        // A value like "X.y" becomes apiName X and methodName y; anything that does not split into
        // exactly two parts on the dot, such as "a.b.c", returns null before params is touched.
        String[] cs = ret.split("\\.");
        if (cs.length != 2) {
            return null;
        }
        params.apiName = cs[0];
        params.methodName = cs[1];
        return params;
    }

    private static Map<String, String> loadTidaConfig() throws IOException {
        Properties props = new Properties();
        InputStream in = null;

        try {
            in = ServiceLocator.get(AppInfoService.class).getApplication().getResources().getAssets().open("wopc_h5_config_for_old_tida_version.properties");
            props.load(in);
        } finally {
            if (in != null) {
                in.close();
            }
        }

        Map<String, String> configs = new HashMap<String, String>();
        for (Object key : props.keySet()) {
            if (key == null) {
                continue;
            }
            Object value = props.get(key);
            if (value == null) {
                continue;
            }
            String keyString = key.toString();
            String valueString = value.toString();
            configs.put(keyString, valueString);
        }
        return configs;
    }

    public static String apiTypeToName(ApiType type) {
        // Unmatched types, including null, fall through to "99".
        return ApiType.JSBRIDGE.equals(type) ? "JS_BRIDGE_API"
                : ApiType.WEEX_M.equals(type) ? "WEEX_API"
                    : ApiType.WEEX_C.equals(type) ? "WEEX_COMPONENT"
                        : ApiType.MTOP.equals(type) ? "MTOP_API"
                            : ApiType.WINDMILL_API.equals(type) ? "WINDMILL_API"
                                : ApiType.HTTP.equals(type) ? "4"
                                    : "99";
    }

    public static WopcParams normalizeApiParams(WopcParams params) {
        String apiVersion = params.getName();
        if("Tida.server.getMtop".equals(apiVersion)) {
            params.apiType = ApiType.MTOP;
            params.apiName = "OldWopcMtopPlugin";
            params.methodName = "send";

        } else if ("GCanvas.getGCanvas".equals(apiVersion)||
                "GMedia.getGMedia".equals(apiVersion) ||
                "GUtil.getGUtil".equals(apiVersion) ||
                "Glue.getGlue".equals(apiVersion)){
            // 这几个接口直接忽略
        } else if ("Tida.trade.detail".equals(apiVersion) ||
                "Tida.trade.detailCombo".equals(apiVersion) ||
                "Tida.AR.openMarker".equals(apiVersion) ||
                "Tida.AR.openMarkerWithoutAR".equals(apiVersion)) {
            // The whole original params object is serialized before its fields are overwritten, so
            // the navigation plugin receives the old name and values as its method parameter.
            String originParams = JSON.toJSONString(params);
            params.apiType = ApiType.JSBRIDGE;
            params.apiName = "WopcNavPlugin";
            params.methodName = "push";
            params.methodParam = originParams;

        } else if(apiVersion.startsWith("Tida")) {
            // 旧版Tida接口按配置文件映射
            params.apiType = ApiType.JSBRIDGE;
            // Can replace params with null when the name has no two-part mapping, so callers of
            // normalizeApiParams must handle a null return on this path.
            params = ApiTypeMapper.mapToJsbridgeApi(params);
        } else {
            params.apiType = ApiType.JSBRIDGE;
        }
        return params;
    }
}
