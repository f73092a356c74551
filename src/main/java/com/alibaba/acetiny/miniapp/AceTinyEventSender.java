/*
 * Contract for pushing a named JSON event with its parameters outward.
 */
package com.alibaba.acetiny.miniapp;

import com.alibaba.fastjson.JSONObject;

public interface AceTinyEventSender {
    void sendAceTinyEvent(String eventName, JSONObject params);

}
