/*
 * Sends a feed interaction to one of two server endpoints and reports the outcome through
 * ResultCallback. Both send and sendAlt pass the feed id, feed type and command map to
 * buildParams, which merges them in mergeParams and packs the result as one JSON string under the
 * key collectMap. doRequest then sends that map with MtopRequestSender and turns the reply into
 * onSuccess or onFailure. Every reply path also reports a track event with the endpoint name and
 * the built parameters.
 */
package com.taobao.tphome.common.interactive;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.bifrost.protocal.ServiceLocator;
import com.taobao.android.cmykit.network.MtopRequestSender;
import com.taobao.android.community.collection.service.ValueListEncoder;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class InteractiveRequest {

    /**
     * When this is set, each method below, including the listener's callbacks, hands its arguments
     * to it and returns without running its own body.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Endpoint and version used by send.
     */
    private static String apiName = "mtop.taobao.tphome.cattery.favorite.add";
    private static String apiVersion = "1.0";
    /**
     * Endpoint and version used by sendAlt; both pairs share the same parameter building and reply
     * handling.
     */
    private static String altApiName = "mtop.taobao.tphome.cattery.favorite.del";
    private static String altApiVersion = "1.0";
 
    /**
     * @param commands 包含多个 "interactiveKey":"interactiveValue" 的命令集
     */
    public static void send(String feedId, String feedType, HashMap<String, String> commands, ResultCallback listener) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Ljava/lang/String;Ljava/lang/String;Ljava/util/HashMap;Lcom/taobao/tphome/common/interactive/a$a;)V", new Object[]{feedId, feedType, commands, listener});
            return;
        }
        // Builds the collectMap parameters first, then sends them with needSession set to true.
        doRequest(apiName, apiVersion, true, buildParams(feedId, feedType, commands), listener);
    }

    public static void sendAlt(String feedId, String feedType, HashMap<String, String> commands, ResultCallback listener) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("b.(Ljava/lang/String;Ljava/lang/String;Ljava/util/HashMap;Lcom/taobao/tphome/common/interactive/a$a;)V", new Object[]{feedId, feedType, commands, listener});
            return;
        }
        // Same path as send, differing only in the endpoint.
        doRequest(altApiName, altApiVersion, true, buildParams(feedId, feedType, commands), listener);
    }

    private static void doRequest(String apiName, String apiVersion, boolean needSession, HashMap<String, String> param, final ResultCallback listener) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Ljava/lang/String;Ljava/lang/String;ZLjava/util/HashMap;Lcom/taobao/tphome/common/interactive/a$a;)V", new Object[]{apiName, apiVersion, new Boolean(needSession), param, listener});
            return;
        }
        // The request gets its own copy of param, while the tracking calls below keep using param
        // itself; a null or empty param sends an empty map.
        HashMap<String, String> map = new HashMap<>();
        if (param != null && param.size() > 0) {
            map.putAll(param);
        }
        IRemoteBaseListener mtopListener = new IRemoteBaseListener() {
            public static transient volatile IpChange $ipChange;

            // Reads the raw response body as JSON and looks at its data object: result "true"
            // calls onSuccess with toastMsg, any other result calls onFailure with toastMsg, and
            // no result key calls onFailure(null).
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onSuccess.(ILmtopsdk/mtop/domain/MtopResponse;Lmtopsdk/mtop/domain/BaseOutDo;Ljava/lang/Object;)V", new Object[]{this, new Integer(i), mtopResponse, baseOutDo, o});
                    return;
                }
                try {
                    String rst = new String(mtopResponse.getBytedata());
                    JSONObject dataObject = JSON.parseObject(rst).getJSONObject("data");
                    if (dataObject.containsKey("result")) {
                        if ("true".equals(dataObject.getString("result"))) {
                            listener.onSuccess(dataObject.getString("toastMsg"));
                        } else {
                            listener.onFailure(dataObject.getString("toastMsg"));
                        }
                    } else {
                        listener.onFailure(null);
                    }
                    ServiceLocator.getPageProvider().trackEvent("", apiName, param);
                } catch (Throwable e) {
                    if (listener != null) {
                        listener.onFailure(null);
                    }
                    ServiceLocator.getPageProvider().trackEvent("", apiName, param);
                }
            }

            // Transport errors carry no server message, so the callback gets null.
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onError.(ILmtopsdk/mtop/domain/MtopResponse;Ljava/lang/Object;)V", new Object[]{this, new Integer(i), mtopResponse, o});
                    return;
                }
                if (listener != null) {
                    listener.onFailure(null);
                }
                ServiceLocator.getPageProvider().trackEvent("", apiName, param);
            }

            // Handled exactly like onError.
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onSystemError.(ILmtopsdk/mtop/domain/MtopResponse;Ljava/lang/Object;)V", new Object[]{this, new Integer(i), mtopResponse, o});
                    return;
                }
                if (listener != null) {
                    listener.onFailure(null);
                }
                ServiceLocator.getPageProvider().trackEvent("", apiName, param);
            }
        };

        MtopRequestSender.send(apiName, apiVersion, map, mtopListener);
    }

    /**
     * For feedId "f1", feedType "like" and no commands, collectMap becomes the JSON string
     * {"f1":"like"}.
     */
    private static HashMap<String, String> buildParams(String feedId, String feedType, HashMap<String, String> commands) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (HashMap) ipChange.ipc$dispatch("a.(Ljava/lang/String;Ljava/lang/String;Ljava/util/HashMap;)Ljava/util/HashMap;", new Object[]{feedId, feedType, commands});
        }
        HashMap<String, String> commandMap = mergeParams(feedId, feedType, commands);
        HashMap<String, String> params = new HashMap<>();
        String str = JSON.toJSONString(commandMap);
        params.put("collectMap", str);
        return params;
    }

    /**
     *
     * 参数处理,key 已存在时合并新旧两个值
     *
     */
    private static HashMap<String, String> mergeParams(String interActiveKey, String interactiveValue, HashMap<String, String> commandMap) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (HashMap) ipChange.ipc$dispatch("b.(Ljava/lang/String;Ljava/lang/String;Ljava/util/HashMap;)Ljava/util/HashMap;", new Object[]{interActiveKey, interactiveValue, commandMap});
        }
        HashMap<String, String> requestMap = new HashMap<>();
        if (commandMap != null && !commandMap.isEmpty()) {
            // With commands {"f1":"share"} and key "f1" with value "like", the list is
            // ["like","share"], new value first, and "f1" is stored as its ValueListEncoder
            // encoding.
            if (commandMap.containsKey(interActiveKey)) {
                String lastInteractiveValue = commandMap.get(interActiveKey);
                // 已存在同一个 key 时，把新值和旧值合并为列表,同一个动作可以触发多次,不去重
                List<String> valueList = new ArrayList<>();
                valueList.add(interactiveValue);
                valueList.add(lastInteractiveValue);
                // This rewrites the caller's commands map in place, so the merged entry stays in
                // that map after the call.
                commandMap.remove(interActiveKey);
                commandMap.put(interActiveKey, ValueListEncoder.encode(valueList));
            }
            // Commands under other keys pass through unchanged, and the new key/value pair is only
            // added when the key already exists.
            requestMap.putAll(commandMap);
        } else {
            // With no commands, the request holds just the single new pair.
            requestMap.put(interActiveKey, interactiveValue);
        }
        return requestMap;
    }
    /**
     * 交互请求结果回调
     */
    public interface ResultCallback {
        /**
         * msg is the server's toastMsg.
         */
        void onSuccess(String msg);

        /**
         * msg is the server's toastMsg when the server answered without result true, otherwise
         * null.
         */
        void onFailure(String msg);
    }
}
