/*
 * Receives a broadcast whose extra holds a HashMap and turns it into one call on the Highway
 * object from HighwayEventHub. The parsing and the call run on HighwayEventHub's executor rather
 * than on the broadcast thread. The map's methodName picks sendDataWithInstant, sendData,
 * sendBatchEvents or sendSceneEvents, and its content map supplies the arguments. Input that is
 * the wrong shape returns quietly or is only logged.
 */
package com.taobao.highway.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import tb.HighwayEventHub;

public class SendEventReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, final Intent receivedIntent) {

        // If the executor refuses the task, the outer catch logs it and the event is lost.
        try {
            HighwayEventHub.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (receivedIntent == null) {
                            Log.e("SendEventReceiver", "request: highwayEvents is empty");
                            return;
                        }
                        Intent intent = receivedIntent;
                        final Serializable data = intent.getSerializableExtra("com.tmall.android.dai.intent.extra.OUTPUT_DATA");
                        // Only a HashMap payload is handled, so a missing extra or any other type
                        // returns without a log.
                        if (!(data instanceof HashMap)) {
                            return;
                        }
                        HashMap map = (HashMap) data;

                        Object methodName = map.get("methodName");
                        if (!(methodName instanceof String)) {
                            return;
                        }

                        Object content = map.get("content");
                        if (!(content instanceof Map)) {
                            return;
                        }

                        Map contentMap = (Map) content;

                        // An unknown methodName matches no branch and returns with no call and no
                        // log.
                        if ("sendDataWithInstant".equals(methodName)) {
                            String name = (String) contentMap.get("name");
                            // Unboxing a missing or non-Boolean instant value throws, and the
                            // catch below turns that into the onReceive failed log.
                            boolean isInstant = (Boolean) contentMap.get("instant");
                            Map param = (Map) contentMap.get("param");
                            // JSONObject(Map) builds the JSON body from param, so for example a
                            // param of {k=1} is sent as {"k":1}.
                            JSONObject jsonObject = new JSONObject(param);
                            HighwayEventHub.getHighway().sendDataWithInstant(name, isInstant, jsonObject);
                        } else if ("sendData".equals(methodName)) {
                            String name = (String) contentMap.get("name");
                            Map param = (Map) contentMap.get("param");
                            JSONObject jsonObject = new JSONObject(param);
                            HighwayEventHub.getHighway().sendData(name, jsonObject);
                        } else if ("sendBatchEvents".equals(methodName)) {
                            String name = (String) contentMap.get("name");
                            HighwayEventHub.getHighway().sendBatchEvents(name);
                        } else if ("sendSceneEvents".equals(methodName)) {
                            String sceneName = (String) contentMap.get("sceneName");
                            HighwayEventHub.getHighway().sendSceneEvents(sceneName);
                        }
                    } catch (Throwable throwable) {
                        // Any cast, JSON or send failure stops here, so a bad payload only logs
                        // and never leaves run.
                        Log.e("SendEventReceiver", "onReceive failed");
                    }
                }
            });
        } catch (Throwable e) {
            Log.e("SendEventReceiver", "task is full!");
        }

    }
}
