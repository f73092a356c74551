/*
 * Opens a JsBridgeSession when the activity is launched with a non-empty data string, using that
 * string as the page hash and a DataRequest over a PageSource as the data source. Messages coming
 * back over the bridge are passed to onMessage, which subclasses override, and postMessage sends
 * outbound messages through the same session. The session lives from onCreate until onDestroy;
 * without a data string the bridge stays null and postMessage does nothing.
 */
package com.taobao.pha.core;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.taobao.baseactivity.CustomBaseActivity;

import tb.DataRequest;
import tb.JsBridgeSession;

public class PHABaseActivity extends CustomBaseActivity {
    public JsBridgeSession bridge;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Intent intent = getIntent();

        if (intent != null) {
            final String pageHash = intent.getDataString();
            if (!TextUtils.isEmpty(pageHash)) {
                // The listener calls PHABaseActivity.this.onMessage, so a subclass override
                // receives every bridge message.
                final JsBridgeSession.OnMessageListener listener = new JsBridgeSession.OnMessageListener() {
                    @Override
                    public void onMessage(JSONObject message) {
                        PHABaseActivity.this.onMessage(message);
                    }
                };
                DataRequest request = new DataRequest(new PageSource(this, pageHash));
                bridge = new JsBridgeSession(this, listener, request, pageHash);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (bridge != null) {
            bridge.destroy();
        }
    }

    public void postMessage(Object message) {
        if (bridge != null) {
            bridge.postMessage(message);
        }
    }

    public void onMessage(JSONObject message) {
        // Subclasses handle messages from the bridge.
    }

    public View getContainerView() {
        return null;
    }
}
