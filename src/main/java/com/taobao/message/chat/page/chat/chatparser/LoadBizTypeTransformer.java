/*
 * Resolves a chat context's bizType, targetId, entityType and dataSourceType when bizType is still
 * -1, using a remote request keyed by the context's ccode. Each context passes through flatMap. An
 * unresolved one gets a request; a failed request falls back to the response cached in
 * LoadBizTypeStore for that ccode. A successful mapping writes the new values into the same
 * context object and caches them.
 */
package com.taobao.message.chat.page.chat.chatparser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.chat.util.RemoteUtil;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.ICvsBizTypeMapperProvider;
import com.taobao.message.kit.util.Env;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

import java.util.Collections;

public class LoadBizTypeTransformer implements ObservableTransformer<ChatIntentContext, ChatIntentContext> {

    @Override
    public ObservableSource<ChatIntentContext> apply(Observable<ChatIntentContext> upstream) {
        return upstream.flatMap(new Function<ChatIntentContext, ObservableSource<ChatIntentContext>>() {
            @Override
            public ObservableSource<ChatIntentContext> apply(ChatIntentContext context) throws Exception {
                // Only a bizType of -1 triggers the lookup; any other value, including 0, is
                // passed on unchanged.
                if(context.bizType == -1){
                    //请求mtop拿到cvs参数
                    JSONObject object = new JSONObject();
                    // The code list is sent as a JSON string with one element, and the response
                    // object is read back under that same code as its key.
                    object.put("cCodes", JSON.toJSONString(Collections.singletonList(context.ccode)));
                    // The access key and secret are chosen by dataSourceType, so that field must
                    // already hold the right value before this step.
                    object.put("accessKey",Env.getMtopAccessKey(context.dataSourceType));
                    object.put("accessSecret",Env.getMtopAccessToken(context.dataSourceType));

                    // The user id comes from the account registered for context.identifier and is
                    // parsed into a Long for the request.
                    return RemoteUtil.requestRemote("mtop.com.taobao.wireless.amp2.transformcode",
                            "1.0", object.toJSONString(), Long.valueOf(AccountContainer.getInstance().getAccount(context.identifier).getUserId()))
                            .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends org.json.JSONObject>>() {
                                @Override
                                public ObservableSource<? extends org.json.JSONObject> apply(Throwable throwable) throws Exception {
                                    // On any request error, the stored entry for this ccode stands
                                    // in for the response; with nothing stored, the original error
                                    // continues downstream.
                                    org.json.JSONObject jsonObject = LoadBizTypeStore.get(context.ccode);
                                    if(jsonObject == null){
                                        return Observable.error(throwable);
                                    }
                                    return Observable.just(jsonObject);
                                }
                            })
                            .map(new Function<org.json.JSONObject, ChatIntentContext>() {
                                @Override
                                public ChatIntentContext apply(org.json.JSONObject jsonObject) throws Exception {
                                    // A response without this ccode returns the context unchanged,
                                    // with bizType still -1.
                                    org.json.JSONObject cc = jsonObject.optJSONObject(context.ccode);
                                    if(cc != null){
                                        // bizType arrives as a string; a non-numeric value throws
                                        // NumberFormatException, which errors the stream.
                                        context.bizType = Integer.valueOf(cc.getString("bizType"));
                                        context.targetId = cc.getString("targetId");
                                        // Caching here gives a later failed request for the same
                                        // ccode an entry to fall back on.
                                        LoadBizTypeStore.put(context.ccode,context.bizType,context.targetId);
                                        // entityType and dataSourceType are overwritten only when
                                        // the mapper returns types; otherwise they keep their
                                        // earlier values.
                                        ICvsBizTypeMapperProvider.Types types = ConfigManager.getInstance().getCvsBizTypeMapperProvider().getTypesFromBizTypeAllowDegrade(String.valueOf(context.bizType));
                                        if(types != null){
                                            context.entityType = types.entityType;
                                            context.dataSourceType = types.dataSourceType;
                                        }
                                    }
                                    return context;
                                }
                            });
                }
                else{
                    return Observable.just(context);
                }
            }
        });
    }
}
