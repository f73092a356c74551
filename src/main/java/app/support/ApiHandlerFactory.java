/*
 * Chooses the KeyedItem handler for a bridged API call from its api and method names. It also
 * records on authParam whether the call counts as an MTOP or a JSBRIDGE request.
 */
package app.support;

import com.taobao.wopccore.common.ApiType;

public class ApiHandlerFactory {

    /**
     * Every branch writes authParam.apiType, so authParam must not be null; names that match no
     * branch fall through to DefaultApiHandler.
     */
    public static KeyedItem createHandler(String apiName, String method, AuthParams authParam) {
        // 针对Mtop的特殊处理：
        // 针对mtop, 需要注入Mtop请求需要传输的内容 (包括添加参数等)
        if ("WopcMtopPlugin".equals(apiName) && ("request".equals(method) || "send".equals(method))) {
            authParam.apiType = ApiType.MTOP;
            return new MtopRequestHandler();
        } else if ("OldWopcMtopPlugin".equals(apiName) && "send".equals(method)) {
            authParam.apiType = ApiType.MTOP;
            // 针对老版本wopc mtop, 进行特殊处理
            return new OldMtopRequestHandler();
        }else if ("WVInteractsdkAudio".equals(apiName)) {
            authParam.apiType = ApiType.JSBRIDGE;
            return new AudioPlayHandler();
        }

        authParam.apiType = ApiType.JSBRIDGE;
        return new DefaultApiHandler();
    }
}
