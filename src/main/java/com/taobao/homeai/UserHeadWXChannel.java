/*
 * Sends avatar-change events as local broadcasts through one shared instance. Receivers register
 * for ACTION and read the event back as a JSON string from the "data" extra.
 */
package com.taobao.homeai;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;

/**
 * 头像更新事件通道：事件以应用内广播发出，页面按 ACTION 接收，数据在 "data" 里
 */
public class UserHeadWXChannel {

    public static final String ACTION = "com.taobao.homeai.UserHeadWXChannel";

    private static UserHeadWXChannel instance;

    /**
     * Created lazily on first use; the lock keeps concurrent first calls from building two
     * instances.
     */
    public static synchronized UserHeadWXChannel getInstance() {
        if (instance == null) {
            instance = new UserHeadWXChannel();
        }
        return instance;
    }

    public void postEvent(JSONObject event) {
        Intent intent = new Intent(ACTION);
        // A null event still sends a broadcast, but its "data" extra is null.
        intent.putExtra("data", event == null ? null : event.toJSONString());
        // LocalBroadcastManager delivers only to receivers in this process that are registered for
        // ACTION.
        LocalBroadcastManager.getInstance(AppContext2.getApplication()).sendBroadcast(intent);
    }
}
