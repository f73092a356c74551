// Stand-in for the message chat kit's remote helper: one mtop call (API, version, JSON parameters) whose answer's data comes back on the main thread.
package com.taobao.message.chat.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.json.JSONException;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.MtopBuilder;

public class RemoteUtil {
    public static Observable<org.json.JSONObject> requestRemote(final String api, final String version, final String data, final Long userId) {
        return Observable.create(new ObservableOnSubscribe<org.json.JSONObject>() {
            @Override
            public void subscribe(final ObservableEmitter<org.json.JSONObject> emitter) {
                MtopRequest request = new MtopRequest();
                request.setApiName(api);
                request.setVersion(version);
                request.setNeedSession(true);
                JSONObject params = JSON.parseObject(data);
                for (String key : params.keySet()) {
                    request.dataParams.put(key, params.getString(key));
                }
                new MtopBuilder(request).addListener(new MtopCallback.MtopFinishListener() {
                    @Override
                    public void onFinished(MtopFinishEvent event, Object context) {
                        MtopResponse response = event.getMtopResponse();
                        if (response.isApiSuccess() && response.getDataJsonObject() != null) {
                            emitter.onNext(response.getDataJsonObject());
                            emitter.onComplete();
                        } else {
                            emitter.onError(new JSONException(response.getRetCode() + ":" + response.getRetMsg()));
                        }
                    }
                }).asyncRequest();
            }
        });
    }
}
