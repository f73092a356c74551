/*
 * Connects an H5 message list to a MessageService2 bean over the WindVane JavaScript bridge.
 * execute matches the action name and calls one handler. Each handler parses its JSON params,
 * fetches the service from BeanFactory on every call, and answers the bridge call with success or
 * error. Asynchronous results arrive later as named IHEMessageList events fired through the same
 * callback context. Two instance fields are shared across calls: forceRefreshState, which
 * registerRule sets per targetId and the first list load consumes, and pageSize, which any list
 * call carrying pageSize overwrites for later calls.
 */
package com.taobao.homeai.jsbridge.message;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WindVaneInterface;
import android.taobao.windvane.jsbridge.c;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.browser.jsbridge.BridgeLogUtil;
import com.taobao.homeai.event.MessageEvent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.support.BeanFactory;
import app.support.MessageService2;

public class IMBAJsBridge extends c {

    /**
     * Every method first reads this static field; when it holds an IpChange, the method name,
     * signature and arguments go to ipc$dispatch and the method's own body does not run.
     */
    public static transient volatile IpChange $ipChange;
    public static final String MESSAGE_JS_BRIDGE = "IHEMessageJSBridge";

    /**
     * Log tag passed to every BridgeLogUtil call in this class; it is an instance field, not a
     * static one.
     */
    public String TAG = "IMBAJsBridge";

    /**
     * Default page size for listMessageByPageSize. A params object with a pageSize key replaces it
     * for this instance, so later calls without the key reuse the last value: loadMore with
     * pageSize 50, then loadMore without it, both request 50.
     */
    public int pageSize = 20;
    /**
     * Per-targetId one-shot flag: registerRule stores true, the next listMessageByPageSize reads
     * it and stores false, and unregisterRule removes the entry. Keys are the exact targetId
     * strings, including the empty string when params lack targetId.
     */
    public Map<String,Boolean> forceRefreshState = new HashMap();

    /**
     * Matches the action name against the fixed set below and calls one handler, passing the raw
     * params string and the callback context through unchanged.
     */
    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("execute.(Ljava/lang/String;Ljava/lang/String;Landroid/taobao/windvane/jsbridge/WVCallBackContext;)Z", new Object[]{this, action, params, callback})).booleanValue();
        }
        // registerRule must run before the list load. It stores forceRefresh true for targetId, so
        // this first load requests a forced refresh, while later loadMore calls for the same
        // targetId do not.
        if ("registerRule".equals(action)) {
            registerRule(params, callback);
            listMessageByPageSize(callback, params);
        } else if ("unregisterRule".equals(action)) {
            unregisterRule(params, callback);
        } else if ("loadMore".equals(action)) {
            listMessageByPageSize(callback, params);
        }else if ("removeConversationItem".equals(action)) {
            removeConversationItem(callback, params);
        }else if ("removeMessageItem".equals(action)) {
            removeMessageItem(callback, params);
        }else if ("markConversationRead".equals(action)) {
            markConversationRead(callback, params);
        }else if ("getConversationRemindType".equals(action)) {
            getConversationRemindType(params,callback);
        }else if ("updateConversationRemindTypeWithParams".equals(action)) {
            updateConversationRemindTypeWithParams(params,callback);
        } else {
            return false;
        }
        // Every listed action returns true; an unmatched action returns false, so the bridge does
        // not treat it as handled.
        return true;
    }

    /**
     * Validates targetId and remindType, asks the service to update the remind type, and answers
     * success as soon as the request is handed off. The outcome arrives later as an
     * updateConversationRemindTypeWithParams event.
     */
    public void updateConversationRemindTypeWithParams(String params, final WVCallBackContext context) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("updateConversationRemindTypeWithParams.(Ljava/lang/String;Landroid/taobao/windvane/jsbridge/WVCallBackContext;)V", new Object[]{this, params, context});
            return;
        }
        try {
            JSONObject jsParam = new JSONObject(params);
            final String targetId = jsParam.optString("targetId");
            // -1 stands for a missing or non-numeric value, so the check below rejects it the same
            // way as a negative one; 0 is accepted.
            int remindType = jsParam.optInt("remindType", -1);
            if (TextUtils.isEmpty(targetId) || remindType<0) {
                BridgeLogUtil.e(TAG, "updateConversationRemindTypeWithParams err: params error "+params);
                context.error();
                return;
            }
            // The service is looked up on each call rather than kept in a field; a null bean ends
            // the call with error before any work is done.
            MessageService2 messageIMBAImp = BeanFactory.createBean(MessageService2.class);
            if (messageIMBAImp == null) {
                BridgeLogUtil.e(TAG, "err: messageIMBAImp=null");
                context.error();
                return;
            }
            messageIMBAImp.updateConversationRemindTypeWithParams(targetId, remindType, new MessageService2.ResultCallback<MessageEvent>() {
                // Each anonymous callback has its own $ipChange field, checked in onResult the
                // same way as the outer methods.
                public static transient volatile IpChange $ipChange;

                @Override
                public void onResult(int mType, MessageEvent data) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("a.(ILcom/taobao/homeai/event/MessageEvent;)V", new Object[]{this, Integer.valueOf(mType), data});
                        return;
                    }
                    BridgeLogUtil.d(TAG, " getConversationRemindType data:" + mType);
                    try {
                        JSONObject jsParam = new JSONObject();
                        jsParam.put("targetId", targetId);
                        // Only result code 2 counts as success; any other code, such as 1 or 4,
                        // gives isSuccess false. A JSONException while building the payload is
                        // only printed, and no event is fired.
                        jsParam.put("isSuccess", mType == 2);
                        context.fireEvent("IHEMessageList.Event.updateConversationRemindTypeWithParams", jsParam.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            // Any exception while parsing params or starting the request ends with error and
            // returns, so the success call below is skipped.
            context.error();
            BridgeLogUtil.e(TAG, "removeMessageItem err :" + e.getMessage());
            return;
        }
        // Success only means the request was accepted; the page learns the actual result from the
        // event.
        context.success();
    }

    /**
     * Looks up the remind type for a non-empty targetId. The result is delivered as a
     * getConversationRemindType event carrying data.remindType, the requested targetId and
     * isSuccess, which is true only for code 2.
     */
    public void getConversationRemindType(String params, final WVCallBackContext context) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("getConversationRemindType.(Ljava/lang/String;Landroid/taobao/windvane/jsbridge/WVCallBackContext;)V", new Object[]{this, params, context});
            return;
        }
        try {
            JSONObject jsParam = new JSONObject(params);
            final String targetId = jsParam.optString("targetId");
            if (TextUtils.isEmpty(targetId)) {
                BridgeLogUtil.e(TAG, "getConversationRemindType err: params error "+params);
                context.error();
                return;
            }
            MessageService2 messageIMBAImp = BeanFactory.createBean(MessageService2.class);
            if (messageIMBAImp == null) {
                BridgeLogUtil.e(TAG, "err: messageIMBAImp=null");
                context.error();
                return;
            }
            messageIMBAImp.getConversationRemindType(targetId, new MessageService2.ResultCallback<MessageEvent>() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onResult(int mType, MessageEvent data) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("a.(ILcom/taobao/homeai/event/MessageEvent;)V", new Object[]{this, Integer.valueOf(mType), data});
                        return;
                    }
                    BridgeLogUtil.d(TAG, " getConversationRemindType data:" + mType);
                    try {
                        JSONObject jsParam = new JSONObject();
                        // remindType is read from data for every result code, not only for code 2,
                        // so this relies on the service passing a MessageEvent in every case.
                        jsParam.put("remindType", data.remindType);
                        jsParam.put("targetId", targetId);
                        jsParam.put("isSuccess", mType == 2);
                        context.fireEvent("IHEMessageList.Event.getConversationRemindType", jsParam.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            context.error();
            BridgeLogUtil.e(TAG, "removeMessageItem err :" + e.getMessage());
            return;
        }
        context.success();
    }

    /**
     * Unlike the other handlers, this one neither checks targetId nor waits for a callback. A
     * missing bizType or cvsType becomes 0, and success is answered as soon as
     * markConversationRead returns.
     */
    private void markConversationRead(WVCallBackContext context, String params) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("markConversationRead.(Landroid/taobao/windvane/jsbridge/WVCallBackContext;Ljava/lang/String;)V", new Object[]{this, context, params});
            return;
        }
        try {
            JSONObject jsParam = new JSONObject(params);
            final String targetId = jsParam.optString("targetId");
            final int bizType = jsParam.optInt("bizType");
            final int cvsType = jsParam.optInt("cvsType");
            MessageService2 messageIMBAImp = BeanFactory.createBean(MessageService2.class);
            if (messageIMBAImp == null) {
                BridgeLogUtil.e(TAG, "err: messageIMBAImp=null");
                context.error();
                return;
            }
            messageIMBAImp.markConversationRead(targetId, bizType, cvsType);
            context.success();
        } catch (Exception e) {
            context.error();
            BridgeLogUtil.e(TAG, "removeMessageItem err :" + e.getMessage());
        }
    }

    /**
     * 删除聊天内容
     */
    @WindVaneInterface
    private void removeMessageItem(WVCallBackContext context, String params) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("removeMessageItem.(Landroid/taobao/windvane/jsbridge/WVCallBackContext;Ljava/lang/String;)V", new Object[]{this, context, params});
            return;
        }
        try {
            // Deletes one message named by messageId and clientId. Both become empty strings when
            // absent and are passed on without checks. The RemoveMessage event echoes messageId so
            // the page can match the result to the row it asked to delete.
            JSONObject jsParam = new JSONObject(params);
            final String messageId = jsParam.optString("messageId");
            String clientId = jsParam.optString("clientId");
            MessageService2 messageIMBAImp = BeanFactory.createBean(MessageService2.class);
            if (messageIMBAImp == null) {
                BridgeLogUtil.e(TAG, "err: messageIMBAImp=null");
                context.error();
                return;
            }
            messageIMBAImp.removeMessageItem(messageId, clientId,new MessageService2.ResultCallback<MessageEvent>() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onResult(int mType, MessageEvent data) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("a.(ILcom/taobao/homeai/event/MessageEvent;)V", new Object[]{this, Integer.valueOf(mType), data});
                        return;
                    }
                    BridgeLogUtil.d(TAG, " removeMessageItem data:" + mType);
                    try {
                        JSONObject jsParam = new JSONObject();
                        jsParam.put("messageId", messageId);
                        jsParam.put("isSuccess", mType == 2);
                        context.fireEvent("IHEMessageList.Event.RemoveMessage", jsParam.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            context.error();
            BridgeLogUtil.e(TAG, "removeMessageItem err :" + e.getMessage());
            return;
        }
        context.success();
    }

    /**
     * 删除某个对话
     */
    @WindVaneInterface
    private void removeConversationItem(WVCallBackContext context, String params) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("removeConversationItem.(Landroid/taobao/windvane/jsbridge/WVCallBackContext;Ljava/lang/String;)V", new Object[]{this, context, params});
            return;
        }
        try {
            // Removes a conversation by targetId and identifier. The RemoveConversation event
            // echoes only targetId, with isSuccess true only for result code 2.
            JSONObject jsParam = new JSONObject(params);
            final String targetId = jsParam.optString("targetId");
            String identifier = jsParam.optString("identifier");
            MessageService2 messageIMBAImp = BeanFactory.createBean(MessageService2.class);
            if (messageIMBAImp == null) {
                BridgeLogUtil.e(TAG, "err: messageIMBAImp=null");
                context.error();
                return;
            }
            messageIMBAImp.removeConversationItem(targetId, identifier,new MessageService2.ResultCallback<MessageEvent>() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onResult(int mType, MessageEvent data) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("a.(ILcom/taobao/homeai/event/MessageEvent;)V", new Object[]{this, Integer.valueOf(mType), data});
                        return;
                    }
                    BridgeLogUtil.d(TAG, " removeConversationItem data:" + mType);
                    try {
                        JSONObject jsParam = new JSONObject();
                        jsParam.put("targetId", targetId);
                        jsParam.put("isSuccess", mType == 2);
                        context.fireEvent("IHEMessageList.Event.RemoveConversation", jsParam.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            context.error();
            BridgeLogUtil.e(TAG, "removeConversationItem err :" + e.getMessage());
            return;
        }
        context.success();
    }

    /**
     * Unregister rule
     */
    @WindVaneInterface
    private void unregisterRule(String params, final WVCallBackContext context) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("unregisterRule.(Ljava/lang/String;Landroid/taobao/windvane/jsbridge/WVCallBackContext;)V", new Object[]{this, params, context});
            return;
        }
        try {
            JSONObject jsParam = new JSONObject(params);
            String targetId = jsParam.optString("targetId");
            // The entry is removed before the service lookup, so it is dropped even when the
            // service is missing; a later loadMore for this targetId then finds no entry.
            forceRefreshState.remove(targetId);
            MessageService2 messageIMBAImp = BeanFactory.createBean(MessageService2.class);
            if (messageIMBAImp == null) {
                BridgeLogUtil.e(TAG, "err: messageIMBAImp=null");
                context.error();
                return;
            }
            messageIMBAImp.unregistEventListener(targetId);
            context.success();
        } catch (JSONException e) {
            e.printStackTrace();
            context.error();
        }
    }

    /**
     * Import by H5: Initialize and refresh list
     */
    @WindVaneInterface
    private void registerRule(String params, final WVCallBackContext context) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("registerRule.(Ljava/lang/String;Landroid/taobao/windvane/jsbridge/WVCallBackContext;)V", new Object[]{this, params, context});
            return;
        }
        try {
            JSONObject jsParam = new JSONObject(params);
            String targetId = jsParam.optString("targetId");
            // Marks targetId so that the next list load passes forceRefresh true; that load is
            // normally the one execute issues right after this method.
            forceRefreshState.put(targetId,true);
            MessageService2 messageIMBAImp = BeanFactory.createBean(MessageService2.class);
            if (messageIMBAImp == null) {
                BridgeLogUtil.e(TAG, "err: messageIMBAImp=null");
                context.error();
                return;
            }
            // The listener stays registered until unregisterRule is called with the same targetId.
            // It forwards only result code 4, as a NewDataList event whose body is data serialized
            // by fastjson, and ignores every other code.
            messageIMBAImp.registEventListener(targetId, new MessageService2.ResultCallback<MessageEvent>() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onResult(int mType, MessageEvent data) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("a.(ILcom/taobao/homeai/event/MessageEvent;)V", new Object[]{this, Integer.valueOf(mType), data});
                        return;
                    }
                    if (mType == 4) {
                        context.fireEvent("IHEMessageList.Event.NewDataList", JSON.toJSONString(data));
                    }
                }
            });
            // Success is sent as soon as the listener is registered, before any NewDataList event
            // can reach the page.
            context.success();
        } catch (Exception e) {
            e.printStackTrace();
            context.error();
        }
    }

    /**
     * Import by H5: Load more data interface
     */
    @WindVaneInterface
    public void listMessageByPageSize(final WVCallBackContext context, final String params) {
        // Requests one page of messages for targetId and answers success once the request is
        // handed off. It is called both for loadMore and right after registerRule, and it is
        // public, so it can also be reached directly.
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("listMessageByPageSize.(Landroid/taobao/windvane/jsbridge/WVCallBackContext;Ljava/lang/String;)V", new Object[]{this, context, params});
            return;
        }
        BridgeLogUtil.e(TAG, "listMessageByPageSize begin");
        try {
            JSONObject jsParam = new JSONObject(params);
            final String targetId = jsParam.optString("targetId");
            MessageService2 messageIMBAImp = BeanFactory.createBean(MessageService2.class);
            if (messageIMBAImp == null) {
                BridgeLogUtil.e(TAG, "err: messageIMBAImp=null");
                context.error();
                return;
            }
            // Reads and clears the one-shot flag. After registerRule, the first call gets true and
            // stores false, and every later call gets false until registerRule runs again. With no
            // entry, the null Boolean is unboxed, which throws NullPointerException; the catch
            // below turns that into context.error().
            boolean forceRefresh = forceRefreshState.get(targetId);
            if(forceRefresh){
                forceRefreshState.put(targetId, false);
            }
            // has() is checked first so that a missing key keeps the current pageSize instead of
            // taking optInt's fallback of 0. A present but non-numeric value still becomes 0.
            if(jsParam.has("pageSize")){
                pageSize = jsParam.optInt("pageSize");
            }
            messageIMBAImp.listMessageByPageSize(targetId, pageSize, forceRefresh, new MessageService2.ResultCallback<MessageEvent>() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onResult(int mType, MessageEvent data) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("a.(ILcom/taobao/homeai/event/MessageEvent;)V", new Object[]{this, Integer.valueOf(mType), data});
                        return;
                    }
                    // The result code picks the event. Code 2 sends the requested page as
                    // DataList, code 4 pushes newer messages as NewDataList, and code 1 sends
                    // HasMore false for this targetId. Any other code is reported through
                    // context.error() and logged with the code.
                    if (mType == 2) {
                        BridgeLogUtil.d(TAG, "suc data:" + data);
                        context.fireEvent("IHEMessageList.Event.DataList", JSON.toJSONString(data));
                    } else if (mType == 4) {
                        context.fireEvent("IHEMessageList.Event.NewDataList", JSON.toJSONString(data));
                        BridgeLogUtil.d(TAG, "new data:" + data);
                    } else if (mType == 1) {
                        BridgeLogUtil.d(TAG, "err no more data:" + mType);
                        try {
                            // This payload names the targetId so the page can tell which list has
                            // reached its end.
                            JSONObject jsParam = new JSONObject();
                            jsParam.put("targetId", targetId);
                            jsParam.put("hasMore", false);
                            context.fireEvent("IHEMessageList.Event.HasMore", jsParam.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        context.error();
                        BridgeLogUtil.e(TAG, "err code:" + mType);
                    }
                }
            });
        } catch (Exception e) {
            // Any exception while parsing params, reading the flag or starting the request is
            // reported as error, and the method returns without sending success.
            context.error();
            BridgeLogUtil.e(TAG, "listMessageByPageSize err :" + e.getMessage());
            return;
        }
        // Success only acknowledges the request; page data reaches the page through the events
        // fired in onResult above.
        context.success();
    }

    /**
     * Resolves no method name. The hash code is computed, and every call throws
     * InstantReloadException with a message giving the requested name, its hash code and this
     * class's path.
     */
    public static Object ipc$super(IMBAJsBridge bridge, String methodName, Object... args) throws InstantReloadException {
        methodName.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName,
                Integer.valueOf(methodName.hashCode()), "com/taobao/homeai/jsbridge/message/IMBAJsBridge"));
    }
}
