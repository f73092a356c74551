/*
 * Handles comment actions from a web page through the JS bridge. It opens the comment screen by
 * app URL, and it sends add and remove changes as local broadcasts inside the app. Each instance
 * subscribes to the comment-callback event in its constructor and forwards each payload to the
 * page as a JS event. It forwards through the callback context stored by the latest execute call.
 * onDestroy drops the subscription, so each instance keeps receiving events until it is destroyed.
 */
package com.taobao.android.cmykit.plugin;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSONObject;
import com.fenrinex.homeai.interaction.InteractType;
import com.fenrinex.homeai.interaction.InteractionManager;
import com.taobao.android.bifrost.event.ThreadMode;
import com.taobao.android.bifrost.event.Event2;
import com.taobao.android.bifrost.event.EventCenterRegistry;
import com.taobao.android.bifrost.event.ResultType;
import com.taobao.android.bifrost.event.EventSubscriber;
import com.taobao.android.cmykit.event.EventIds;
import com.taobao.android.nav.Nav;
import com.taobao.homeai.AppContext2;
import com.taobao.tao.Globals;

/**
 * JS bridge plugin for comment actions. execute always returns true, and an unknown action is
 * answered with an error callback.
 */
public class CommentJsBridge extends WVApiPlugin {
    /**
     * Holds the callback context from the most recent execute call; the event subscriber fires
     * page events through it, and it is null until execute has run once.
     */
    private WVCallBackContext wvCallBackContext;

    /**
     * Kept so that onDestroy can unsubscribe the same subscriber object that the constructor
     * registered.
     */
    private EventSubscriber commentEventSubscriber;

    public CommentJsBridge() {
        // Subscribes in the constructor. This is paired with the unregister of this subscriber in
        // onDestroy.
        registCommentEvent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unRegistCommentEvent();
    }

    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        // Stored before dispatch, so even an unknown action replaces the context that later
        // comment events use.
        wvCallBackContext = callbackContext;
        if ("openCommentDialog".equals(action)) {
            openCommentDialog(params, callbackContext);
        } else if ("removeComment".equals(action)) {
            // removeComment and addComment share sendEvent; the broadcast does not carry the
            // action name, only the postId, type and commentId fields from params.
            sendEvent(params, callbackContext);
        } else if ("addComment".equals(action)) {
            sendEvent(params, callbackContext);
        } else {
            callbackContext.error();
            return true;
        }
        // Success is reported for both known branches even when the handler caught an exception,
        // because both handlers swallow their exceptions.
        callbackContext.success();
        return true;
    }

    private void sendEvent(String params, WVCallBackContext callbackContext) {
        try {
            // Any parse failure, or a null result followed by a getString call, ends in the catch
            // below, and no broadcast is sent.
            JSONObject paramsObj = JSONObject.parseObject(params);
            Intent intent = new Intent("ACTION_COMMENT_CHANGE");
            intent.putExtra("postId",paramsObj.getString("postId"));
            intent.putExtra("type",paramsObj.getString("type"));
            intent.putExtra("commentId",paramsObj.getString("commentId"));
            // Uses LocalBroadcastManager, so only receivers in this app process that are
            // registered for ACTION_COMMENT_CHANGE get it; the context comes from the plugin's web
            // view.
            LocalBroadcastManager.getInstance(mWebView.getContext()).sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //打开评论
    public void openCommentDialog(String params, WVCallBackContext callbackContext) {
        try {
            Bundle bundle = new Bundle();

            JSONObject paramsObj = JSONObject.parseObject(params);
            String postId = paramsObj.getString("postId");
            String targetType = paramsObj.getString("targetType");
            bundle.putString("postId", postId);
            // The target type goes through InteractionManager with the raw value also passed as
            // the last argument, and the same resolved value is put in the bundle and in the URL.
            bundle.putString("targetType", InteractionManager.getInstance().getTargetType(targetType, InteractType.COMMENT, targetType));
            Uri.Builder builder = Uri.parse("ihome://m.taobao.com/comment").buildUpon()
                    .appendQueryParameter("postId", postId)
                    .appendQueryParameter("targetType", InteractionManager.getInstance().getTargetType(targetType, InteractType.COMMENT, targetType));
            if (paramsObj != null && paramsObj.getString("topCommentIds") != null) {
                builder.appendQueryParameter("topCommentIds", paramsObj.getString("topCommentIds"));
            }
            if (paramsObj != null && paramsObj.getString("localIds") != null) {
                builder.appendQueryParameter("localIds", paramsObj.getString("localIds"));
            }
            Uri uri = builder.build();
            // Navigates from the application context with the bundle as extras, so the target
            // screen gets postId and targetType both as extras and as query parameters.
            Nav.from(Globals.getApplication()).withExtras(bundle).toUri(uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //监听评论回调
    private void registCommentEvent() {
        // The subscriber is assigned to the field inside the same expression so that
        // unRegistCommentEvent can pass that exact object back.
        EventCenterRegistry.getInstance(AppContext2.getApplication()).subscribe(EventIds.EVENT_ID_COMMENT_JS_CALLBACK, commentEventSubscriber = new EventSubscriber() {
            @Override
            public ResultType onEvent(Event2 event) {
                // Only events with this id and a non-null payload are forwarded, and the payload
                // is expected to be a fastjson JSONObject.
                if (event.getEventId() == EventIds.EVENT_ID_COMMENT_JS_CALLBACK && event.getPayload() != null) {
                    JSONObject params = (JSONObject) event.getPayload();
                    if (params != null) {
                        try {
                            params.toJSONString();
                            // Fires the named event to the page with the payload as a JSON string;
                            // any exception thrown here is swallowed, so that event is dropped.
                            wvCallBackContext.fireEvent("WVCmyComment.Event.commentDialogCallBack", params.toJSONString());
                        } catch (Exception ignored) {

                        }
                    }
                }
                return null;
            }

            @Override
            public ThreadMode getThreadMode() {
                // Events are delivered on the main thread, where the page event is fired through
                // the web view callback.
                return ThreadMode.MainThread;
            }
        });
    }

    //注销评论回调监听
    private void unRegistCommentEvent() {
        // Removes the subscriber that was stored when the object was constructed.
        EventCenterRegistry.getInstance(AppContext2.getApplication()).unsubscribe(EventIds.EVENT_ID_COMMENT_JS_CALLBACK, commentEventSubscriber);
    }
}
