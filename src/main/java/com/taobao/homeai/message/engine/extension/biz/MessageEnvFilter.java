/*
 * Decides whether an incoming message belongs to the environment the app is running in, so
 * messages tagged for another environment can be dropped. It reads the message's original data as
 * JSON and finds an env tag, either at the top level or inside a nested content object. It then
 * compares that tag with AppPackageInfo.getEnv(); data that is missing, unreadable or untagged is
 * logged and let through.
 */
package com.taobao.homeai.message.engine.extension.biz;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.AppPackageInfo;
import com.taobao.homeai.message.util.MsgLogUtil;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

public class MessageEnvFilter {

    /**
     * When this holds an IpChange, the method below forwards its arguments through ipc$dispatch
     * and returns that result instead of running its own body.
     */
    public static transient volatile IpChange $ipChange;


    /**
     * 根据env字段过滤消息
     */
    public static boolean isTheSameEnv(String msgType, Message message) {
        if ($ipChange instanceof IpChange) {
            return (Boolean) $ipChange.ipc$dispatch("a.(Ljava/lang/String;Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/Message;)Z", new Object[]{msgType, message});
        }
        // The original data is copied into a JSONObject and serialized, so even an empty map gives
        // a non-empty string; only a null original data reaches the empty-data branch.
        String data = message.getOriginalData() == null ? null : new JSONObject(message.getOriginalData()).toJSONString();
        // 没有消息数据，放行
        if (TextUtils.isEmpty(data)) {
            MsgLogUtil.logErrorWithFlag(MsgLogUtil.mapMsgType(msgType), "enter IHomeMsgFilterManager.isTheSameEnv :" + message.getSummary() + ": Message getMsgData() is null", true);
            return true;
        }
        try {
            JSONObject jsonData = (JSONObject) JSON.parse(data);
            if (null == jsonData) {
                MsgLogUtil.logErrorWithFlag(MsgLogUtil.mapMsgType(msgType), "enter IHomeMsgFilterManager.isTheSameEnv :" + data + ": json format error", true);
                return true;
            }
            // A top-level env key wins; otherwise the tag comes from the nested content object, so
            // {"content":{"env":"P"}} is judged like a top-level "P".
            if (!jsonData.containsKey("env")) {
                jsonData = jsonData.getJSONObject("content");
                if (null == jsonData) {
                    MsgLogUtil.logErrorWithFlag(MsgLogUtil.mapMsgType(msgType), "enter IHomeMsgFilterManager.isTheSameEnv :" + data + ": content is null", true);
                    return true;
                }
            }
            String env = jsonData.getString("env");
            if (TextUtils.isEmpty(env)) {
                MsgLogUtil.logErrorWithFlag(MsgLogUtil.mapMsgType(msgType), "enter IHomeMsgFilterManager.isTheSameEnv :" + data + ":  dont inclue env info", true);
                return true;
            }
            AppPackageInfo.Env currentEnv = AppPackageInfo.getEnv();
            // Only two tags can reject: "R" passes only on PRODUCT and "P" only on STAGE, and any
            // other non-empty tag falls through to true; for example, "P" on a PRODUCT build
            // returns false.
            if ("R".equals(env) && currentEnv != AppPackageInfo.Env.PRODUCT) {
                MsgLogUtil.logErrorWithFlag(MsgLogUtil.mapMsgType(msgType), "enter IHomeMsgFilterManager.isTheSameEnv :" + data + ": env.equals(\"R\") && currentEnv != AppPackageInfo.Env.PRODUCT: return false", true);
                return false;
            }
            if ("P".equals(env) && currentEnv != AppPackageInfo.Env.STAGE) {
                MsgLogUtil.logErrorWithFlag(MsgLogUtil.mapMsgType(msgType), "enter IHomeMsgFilterManager.isTheSameEnv :" + data + ": env.equals(\"P\") && currentEnv != AppPackageInfo.Env.STAGE: return false", true);
                return false;
            }
        } catch (Exception e) {
            // A parse or cast failure is logged and the message is still let through.
            MsgLogUtil.logErrorWithFlag(MsgLogUtil.mapMsgType(msgType), "enter IHomeMsgFilterManager.isTheSameEnv Exception:" + e.getMessage(), true);
        }
        return true;

    }

}
