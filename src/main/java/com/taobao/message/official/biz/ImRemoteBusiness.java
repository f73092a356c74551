/*
 * Wraps a single MTOP call in an RxJava Observable that emits the response's data JSON once and
 * completes, or ends with an error. The convenience overloads only build a Request and delegate to
 * the factory overload. That overload's create lambda runs on each subscription: it builds the
 * request, registers a listener that forwards each outcome to the emitter, and starts the call.
 * Subscription is moved onto the TaskSchedulers.io() scheduler.
 */
package com.taobao.message.official.biz;

import android.support.annotation.NonNull;

import app.support.IndexedFunction;
import app.support.TaskSchedulers;

import com.taobao.message.container.common.custom.appfrm.ThreadSafeEmitter;
import com.taobao.message.kit.apmmonitor.business.base.net.CMRemoteBusiness;
import com.taobao.message.kit.util.Env;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import io.reactivex.Observable;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;

public class ImRemoteBusiness {

    public static final String TAG = "MsgCenterRemoteBusiness";

    private static final String TAB_MENU_ITEM_CACHE = "tab_menu_item_cache";

    public static class Request {
        public String api = "";
        public String apiVersion = "1.0";
        public String param;
        public Object context;

        public Request(@NonNull String api, String param) {
            // Requests built without an explicit version use "1.0".
            this(api, "1.0", param);
        }

        public Request(@NonNull String api, String apiVersion, String param) {
            this.api = api;
            this.apiVersion = apiVersion;
            this.param = param;
        }
    }

    public static ImRemoteBusiness getInstance() {
        return ImRemoteBusiness.SingletonHolder.instance;
    }

    private static class SingletonHolder {
        /**
         * Created when the holder class is first initialized, which happens on the first
         * getInstance call; class initialization guarantees a single instance.
         */
        private static ImRemoteBusiness instance = new ImRemoteBusiness();
    }

    public static Observable<JSONObject> requestRemote(String api) {
        // APIs called without parameters send an empty JSON object as their data.
        return requestRemote((indexer) -> {
            return new Request(api, "{}");
        });
    }

    public static Observable<JSONObject> requestRemote(String api, String param) {
        return requestRemote((indexer) -> {
            return new Request(api, param);
        });
    }

    public static Observable<JSONObject> requestRemote(String api, String apiVersion, String param) {
        return requestRemote((indexer) -> {
            return new Request(api, apiVersion, param);
        });
    }

    public static Observable<JSONObject> requestRemote(IndexedFunction<Request> requestFactory) {
        return Observable.<JSONObject>create((subscriber) -> {
            // One request is built per subscription, so the factory is always asked for index 0; a
            // null result ends the stream with an error and no network call is made.
            Request request = requestFactory.apply(0);
            if (request == null) {
                ThreadSafeEmitter.tryOnError(subscriber, new Exception("create request fail"));
                return;
            }
            MtopRequest mtopRequest = new MtopRequest();
            mtopRequest.setApiName(request.api);
            mtopRequest.setVersion(request.apiVersion);
            mtopRequest.setData(request.param);

            // The client TTID from Env is passed alongside the request when building the business
            // object.
            CMRemoteBusiness remoteBusiness = CMRemoteBusiness.build(mtopRequest, Env.getTTID());
            remoteBusiness.registeListener(new IRemoteBaseListener() {

                @Override
                public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                    // System errors drop the response and report only a fixed message.
                    ThreadSafeEmitter.tryOnError(subscriber, new Exception("server down"));
                }

                @Override
                public void onSuccess(final int requestType, final MtopResponse response, BaseOutDo baseOutDo, Object o) {
                    try {
                        // Any exception thrown while reading the data JSON or emitting it becomes
                        // an error on the stream instead of escaping the callback.
                        subscriber.onNext(response.getDataJsonObject());
                        subscriber.onComplete();
                    } catch (Exception e) {
                        ThreadSafeEmitter.tryOnError(subscriber, e);

                    }
                }

                @Override
                public void onError(int i, MtopResponse mtopResponse, Object o) {
                    // Business errors use the response's return code as the exception message, so
                    // subscribers can tell failures apart by that code.
                    ThreadSafeEmitter.tryOnError(subscriber, new Exception(mtopResponse.getRetCode()));
                }
            }).startRequest();

        }).subscribeOn(TaskSchedulers.io());
    }
}
