/*
 * Chooses the key detector for a module call and stamps the matching ApiType onto the given params
 * as a side effect. Callers must therefore pass a mutable AuthParams.
 */
package app.support;

import com.taobao.wopccore.common.ApiType;

public class DetectorFactory {
    public static KeyedItem createDetector(String module, String method, AuthParams params) {
        // Module component and module storage match on the module alone, whatever the method.
        // Anything unmatched, such as stream with a method other than fetch, falls back to
        // DefaultApiDetector with type WEEX_M.
        if ("WopcMtopPlugin".equals(module) && ("request".equals(method) || "send".equals(method))) {
            params.apiType = ApiType.MTOP;
            return new MtopDetector();
        } else if ("stream".equals(module) && "fetch".equals(method)) {
            params.apiType = ApiType.HTTP;
            return new StreamDetector();
        } else if ("component".equals(module)) {
            params.apiType = ApiType.WEEX_C;
            return new ComponentDetector();
        } else if ("navigator".equals(module) && "push".equals(method)) {
            params.apiType = ApiType.WEEX_M;
            return new NavigatorPushDetector();
        } else if ("storage".equals(module)) {
            params.apiType = ApiType.WEEX_M;
            return new StorageDetector();
        } else if ("windvane".equals(module) && "call2".equals(method)) {
            params.apiType = ApiType.JSBRIDGE;
            return new WindvaneCall2Detector();
        } else if ("windvane".equals(module) && "call".equals(method)) {
            params.apiType = ApiType.JSBRIDGE;
            return new WindvaneCallDetector();
        } else {
            params.apiType = ApiType.WEEX_M;
            return new DefaultApiDetector();
        }
    }
}
