/*
 * Fetches relation profile records for a list of link ids through one remote POST request and
 * returns them to a caller's listener as IHomeRelationProfileDTO objects. queryRelationProfiles
 * builds the parameter map, including a queryMap JSON string keyed by bizType, and sends it with
 * RemoteBusiness. Its anonymous listener digs the record array out of one of several response
 * shapes and parses it. The shared instance is reached through BaseLazySingleInstance's getLazy on
 * the object that the nested SingletonHolder creates, and the costlyIdempotentOperation override
 * returns that same object.
 */
package com.taobao.homeai.message.engine.extension.biz;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.message.engine.extension.biz.request.MtopTaobaoAihomeTacExecuteRequest;
import com.taobao.homeai.message.engine.extension.biz.request.MtopTaobaoAihomeTacExecuteResponse;
import com.taobao.homeai.message.sdk.init.MsgConfigs;
import com.taobao.message.kit.core.BaseLazySingleInstance;
import com.taobao.tao.log.TLog;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.taobao.tao.util.TaoHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

public class RelationProfileManager extends BaseLazySingleInstance {

    /**
     * When this holds an IpChange, each method forwards its call through ipc$dispatch and skips
     * its own body; the nested holder and the anonymous listener each carry their own such field.
     */
    public static transient volatile IpChange $ipChange;

    public static String getLogTag() {
        if ($ipChange instanceof IpChange) {
            return (String) $ipChange.ipc$dispatch("c.()Ljava/lang/String;", new Object[0]);
        }
        return logTag;
    }

    /**
     * Tag for every log line in this class; the anonymous listener reads it through getLogTag.
     */
    private static String logTag = "IHomeRelationProfileManager";

    /**
     * Callback for queryRelationProfiles: onSuccess4 receives the parsed list, and onFailure is
     * called on a request error or a system error.
     */
    public interface RelationProfileListener {
        void onSuccess4(List<IHomeRelationProfileDTO> list);

        void onFailure();
    }


    /**
     * Calls getLazy() on the holder's eagerly built instance and casts the result back to this
     * class.
     */
    public static RelationProfileManager getInstance() {
        if ($ipChange instanceof IpChange) {
            return (RelationProfileManager) $ipChange.ipc$dispatch("b.()Lcom/taobao/homeai/message/engine/extension/biz/d;", new Object[0]);
        }
        return (RelationProfileManager) SingletonHolder.getInstance().getLazy();
    }

    /**
     * Returns as soon as the request is started; the result reaches the caller only through
     * listener, on the request library's callback.
     */
    public void queryRelationProfiles(List<String> linkIds, final String bizType, final RelationProfileListener listener) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("a.(Ljava/util/List;Ljava/lang/String;Lcom/taobao/homeai/message/engine/extension/biz/d$a;)V", new Object[]{this, linkIds, bizType, listener});
            return;
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("accessKey", MsgConfigs.cipherTextK);
        map.put("accessSecret", MsgConfigs.cipherTextL);
        map.put("bizType", bizType);
        // linkIds become a JSON array under bizType, e.g. bizType "12" with ids ["a","b"] gives
        // the string {"12":["a","b"]}.
        map.put("queryMap", "{\"" + bizType + "\":" + JSON.toJSONString(linkIds) + "}");
        map.put("serviceCode", MsgConfigs.ApiConfig.profileApiScope);
        final MtopTaobaoAihomeTacExecuteRequest request = new MtopTaobaoAihomeTacExecuteRequest();
        // msCodes also names the entry of the response data that onSuccess reads back, so the
        // request and the parsing stay tied to this one value.
        request.msCodes = MsgConfigs.ApiConfig.configVersion;
        request.API_NAME = MsgConfigs.ApiConfig.tacApiName;
        request.paramMap = map;
        IRemoteBaseListener mtopRequestListener = new IRemoteBaseListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                JSONObject jsontObjResult;
                if ($ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("onSuccess.(ILmtopsdk/mtop/domain/MtopResponse;Lmtopsdk/mtop/domain/BaseOutDo;Ljava/lang/Object;)V", new Object[]{this, new Integer(i), mtopResponse, baseOutDo, o});
                    return;
                }
                TLog.logd("ihome_message", RelationProfileManager.getLogTag(), "onSuccess" + mtopResponse.toString());
                try {
                    MtopTaobaoAihomeTacExecuteResponse tacExecuteResponse = (MtopTaobaoAihomeTacExecuteResponse) baseOutDo;
                    // The result is read under msCodes; if that entry or its success flag is
                    // missing, the call throws inside the try and is only logged, and a false flag
                    // ends here without calling the listener.
                    if ((jsontObjResult = tacExecuteResponse.data.getJSONObject(request.msCodes)).getBoolean("success")) {
                        String relationArr = "";
                        JSONObject realResult;
                        // Three shapes are tried in order: data.result with a "13000" array,
                        // data.result with an array under bizType, then data.data with an array
                        // under bizType. If data.result exists but holds neither array, data.data
                        // is not tried and relationArr stays empty.
                        if ((realResult = jsontObjResult.getJSONObject("data").getJSONObject("result")) != null) {
                            JSONArray jsonArray = jsontObjResult.getJSONObject("data").getJSONObject("result").getJSONArray("13000");
                            if (jsonArray != null) {
                                // Only a bizType field of 13000 in the array becomes bizType;
                                // ids and other values are kept as sent.
                                for (Object item : jsonArray) {
                                    if (item instanceof JSONObject && "13000".equals(((JSONObject) item).getString("bizType"))) {
                                        ((JSONObject) item).put("bizType", bizType);
                                    }
                                }
                                relationArr = jsonArray.toJSONString();
                            } else {
                                jsonArray = jsontObjResult.getJSONObject("data").getJSONObject("result").getJSONArray(bizType);
                                if (jsonArray != null) {
                                    relationArr = jsonArray.toJSONString();
                                }
                            }
                        } else if ((realResult = jsontObjResult.getJSONObject("data").getJSONObject("data")) != null) {
                            JSONArray jsonArray = jsontObjResult.getJSONObject("data").getJSONObject("data").getJSONArray(bizType);
                            if (jsonArray != null) {
                                relationArr = jsonArray.toJSONString();
                            }
                        }
                        // The chosen array is parsed into DTOs, and only a non-null parse result
                        // reaches onSuccess4.
                        List<IHomeRelationProfileDTO> relationProfileDTOs = JSON.parseArray(relationArr, IHomeRelationProfileDTO.class);
                        if (relationProfileDTOs != null) {
                            listener.onSuccess4(relationProfileDTOs);
                        }
                    }
                } catch (Exception e) {
                    // Any failure while walking or parsing the response ends here, is printed and
                    // logged, and neither listener method is called.
                    e.printStackTrace();
                    TLog.logd("ihome_message", getLogTag(), "onSuccess Exception" + e);
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                if ($ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("onError.(ILmtopsdk/mtop/domain/MtopResponse;Ljava/lang/Object;)V", new Object[]{this, new Integer(i), mtopResponse, o});
                    return;
                }
                listener.onFailure();
                TLog.logd("ihome_message", getLogTag(), "onError");
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                if ($ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("onSystemError.(ILmtopsdk/mtop/domain/MtopResponse;Ljava/lang/Object;)V", new Object[]{this, new Integer(i), mtopResponse, o});
                    return;
                }
                listener.onFailure();
                TLog.logd("ihome_message", getLogTag(), "onSystemError");
            }
        };
        ((RemoteBusiness) RemoteBusiness.build(request, TaoHelper.getTTID())
                .reqMethod(MethodEnum.POST)).registeListener(mtopRequestListener)
                .startRequest(MtopTaobaoAihomeTacExecuteResponse.class);
    }

    /**
     * Always throws InstantReloadException, naming methodName and its hash code; no super method
     * is ever invoked from here.
     */
    public static Object ipc$super(RelationProfileManager self, String methodName, Object... args) throws InstantReloadException {
        methodName.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName,
                Integer.valueOf(methodName.hashCode()), "com/taobao/homeai/message/engine/extension/biz/d"));
    }

    /**
     * Builds the single RelationProfileManager when this holder class is first used;
     * RelationProfileManager.getInstance reaches it through getLazy.
     */
    public static class SingletonHolder {

        public static transient volatile IpChange $ipChange;

        private static RelationProfileManager instance = new RelationProfileManager();

        public static RelationProfileManager getInstance() {
            if ($ipChange instanceof IpChange) {
                return (RelationProfileManager) $ipChange.ipc$dispatch("a.()Lcom/taobao/homeai/message/engine/extension/biz/d;", new Object[0]);
            }
            return instance;
        }
    }

    /**
     * Hook required by BaseLazySingleInstance; it builds nothing new and returns the receiver
     * through getSelf.
     */
    @Override
    public Object costlyIdempotentOperation() {
        if ($ipChange instanceof IpChange) {
            return $ipChange.ipc$dispatch("costlyIdempotentOperation.()Ljava/lang/Object;", new Object[]{this});
        }
        return getSelf();
    }

    public RelationProfileManager getSelf() {
        if ($ipChange instanceof IpChange) {
            return (RelationProfileManager) $ipChange.ipc$dispatch("a.()Lcom/taobao/homeai/message/engine/extension/biz/d;", new Object[]{this});
        }
        return this;
    }
}
