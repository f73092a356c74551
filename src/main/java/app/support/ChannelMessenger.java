package app.support;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;

/**
 * Sends a message to the pages listening on a named channel (a local broadcast whose action is the
 * channel name, the message under "param").
 */
public class ChannelMessenger {

    private final Context context;
    private final String channelName;

    public ChannelMessenger(Context context, String channelName, Object callback) {
        this.context = context;
        this.channelName = channelName;
    }

    public void send(JSONObject param) {
        Intent intent = new Intent(channelName).putExtra("param", param.toJSONString());
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
