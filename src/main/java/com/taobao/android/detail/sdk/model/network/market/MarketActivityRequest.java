package com.taobao.android.detail.sdk.model.network.market;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.android.trade.boost.request.mtop.MtopCallback;

import java.nio.charset.StandardCharsets;

import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;
import anetwork.channel.h;

/**
 * Fetches a supermarket activity from its address over HTTP, off the main thread: an answer of status 200
 * whose body reads as the activity type goes to the callback's onSuccess, anything else (no address, another
 * status, a body that does not read) to onFailure with the network response; both on the main thread.
 */
public class MarketActivityRequest {

    public static <T> void send(Context context, final String url, final Class<T> type, final MtopCallback<T, h> callback) {
        final Context appContext = context.getApplicationContext();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                h response = TextUtils.isEmpty(url) ? new h(-1, "no activity address")
                        : new DegradableNetwork(appContext).syncSend(new RequestImpl(url), null);
                T result = null;
                if (response.getStatusCode() == 200 && response.getBytedata() != null) {
                    try {
                        result = JSON.parseObject(new String(response.getBytedata(), StandardCharsets.UTF_8), type);
                    } catch (RuntimeException e) {
                        result = null;
                    }
                }
                final T answer = result;
                final h failure = response;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (answer != null) {
                            callback.onSuccess(answer);
                        } else {
                            callback.onFailure(failure);
                        }
                    }
                });
            }
        }, "market-activity").start();
    }
}
