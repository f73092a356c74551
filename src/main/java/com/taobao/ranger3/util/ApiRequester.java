/*
 * Sends Ranger data objects as mtop requests and delivers the outcome through a Callback, either
 * on the caller's thread or in a background task. call runs the request synchronously, stores the
 * raw response and the parsed body on the callback, then picks onSuccess or onFailure. The
 * tracking helpers send custom analytics hits and write to RangerLogger.
 */
package com.taobao.ranger3.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.ranger3.biz.IDataObject;
import com.taobao.tao.Globals;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.nio.charset.StandardCharsets;

import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import tb.IoUtils;
import tb.TaskRunner;

/**
 * Ranger 接口请求（经 mtop）与错误、事件上报
 */
public class ApiRequester {

    /**
     * 请求结果：response 为解析后的响应体（失败时也尽量解析），mtopResponse 为原始响应
     */
    public static class Callback<T> {
        public T response;
        public MtopResponse mtopResponse;

        /**
         * The no-argument hooks forward the stored state: onSuccess() passes the parsed body, and
         * onFailure() passes the ret code and the raw response.
         */
        public void onSuccess() {
            onSuccess(response);
        }

        public void onSuccess(T response) {
        }

        public void onFailure() {
            // The stage code is the mtop ret code, or null when there is no response.
            onFail(mtopResponse == null ? null : mtopResponse.getRetCode(), mtopResponse);
        }

        public void onFail(String stageCode, MtopResponse mtopResponse) {
        }
    }

    public static <T> void request(IDataObject request, Class<T> cls, Callback<T> callback) {
        request(request, cls, callback, false);
    }

    /** sync 时在当前线程请求并回调，否则在后台线程 */
    public static <T> void request(final IDataObject request, final Class<T> cls, final Callback<T> callback, boolean sync) {
        if (sync) {
            call(request, cls, callback);
            return;
        }
        // The task name carries the request class, e.g. "request DeployRequest".
        TaskRunner.execute(new TaskRunner.AsyncTask2("request " + request.getClass().getSimpleName()) {
            @Override
            public Object call() {
                ApiRequester.call(request, cls, callback);
                return null;
            }
        });
    }

    private static <T> void call(IDataObject request, Class<T> cls, Callback<T> callback) {
        // Blocks until the reply arrives, which is why the non-sync path runs this on a background
        // task.
        MtopResponse mtopResponse = Mtop.instance(Globals.getApplication()).build(request, null).syncRequest();
        callback.mtopResponse = mtopResponse;
        try {
            byte[] bytes = mtopResponse.getBytedata();
            // The body is parsed even when the API failed, so failure handlers can still read it
            // through response.
            callback.response = bytes == null ? null : JSON.parseObject(new String(bytes, StandardCharsets.UTF_8), cls);
        } catch (Throwable t) {
            // A parse error is reported, not thrown; response keeps its earlier value (null on a
            // fresh callback), and the call then ends in onFailure.
            trackError("parse", mtopResponse.getApi(), t);
        }
        // Success needs both the API success flag and a parsed body, so an empty body counts as
        // failure.
        if (mtopResponse.isApiSuccess() && callback.response != null) {
            callback.onSuccess();
        } else {
            callback.onFailure();
        }
    }

    public static void trackEvent(String event, String arg) {
        UTAnalytics.getInstance().getDefaultTracker().send(
                new UTHitBuilders.UTCustomHitBuilder(event).setProperty("arg", arg).build());
    }

    public static void commitFailure(String point, String arg) {
        trackEvent(point, arg);
        RangerLogger.warn("%s: %s", point, arg);
    }

    /** 上报并记录异常 */
    public static void trackError(String point, String arg, Throwable t) {
        // The event arg is JSON such as {"point":"parse","arg":<api>,"error":<exception text>}.
        JSONObject args = new JSONObject();
        args.put("point", point);
        args.put("arg", arg);
        args.put("error", String.valueOf(t));
        trackEvent("ranger_error", args.toJSONString());
        RangerLogger.error(point + " " + arg + "\n" + IoUtils.getStackTrace(t));
    }
}
