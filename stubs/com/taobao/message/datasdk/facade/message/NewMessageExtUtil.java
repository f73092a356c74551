// Stand-in for the message SDK's send-model marks: ext fields that travel with a message, and this device's local data
// (transparent: not shown in the flow; no persistence: not stored; local: never leaves the device).
package com.taobao.message.datasdk.facade.message;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel;

import java.util.Map;

public class NewMessageExtUtil {
    public static void addMsgExtInfo(SendMessageModel model, String key, Object value) {
        model.getExt().put(key, value);
    }

    public static void addLocalData(SendMessageModel model, String key, Object value) {
        model.getLocalData().put(key, value);
    }

    public static void setTransparent(SendMessageModel model, boolean transparent) {
        model.getLocalData().put("transparent", transparent);
    }

    public static void setNoPersistence(SendMessageModel model, boolean noPersistence) {
        model.getLocalData().put("noPersistence", noPersistence);
    }

    public static void setLocal(SendMessageModel model, boolean local) {
        model.getLocalData().put("local", local);
    }

    /** The ext fields a received message's card template reads (such as subscribeInfo): the message's ext. */
    public static Map<String, Object> getTemplateDynamicExt(Message message) {
        return message.getExt();
    }
}
