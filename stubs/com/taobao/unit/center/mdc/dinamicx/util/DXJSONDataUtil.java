// Stand-in for the unit center's DinamicX data maker: a message as the data a card template binds (its type, code, summary, body and ext).
package com.taobao.unit.center.mdc.dinamicx.util;

import com.alibaba.fastjson.JSONObject;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

public class DXJSONDataUtil {
    public static JSONObject getMessageBasicData(Message message) {
        JSONObject data = new JSONObject();
        data.put("msgType", message.getMsgType());
        data.put("messageCode", message.getCode());
        data.put("originalData", message.getOriginalData());
        data.put("ext", message.getExt());
        return data;
    }

    /** Adds what the card shows of the message: its summary. */
    public static void optMessageUiDataV2(JSONObject data, Message message) {
        data.put("summary", message.getSummary());
    }
}
