/*
 * Bridges the app's message service interface to an instant-messaging SDK. It resolves a
 * conversation id to an SDK conversation, pages that conversation's messages, and pushes newly
 * arrived messages to a registered callback. listMessageByPageSize looks up the conversation, then
 * listMessageByTarget fetches a page through a MessagePageCallback. That callback's onData batches
 * collect into a pending list, and its onComplete emits them through parseData and stores the last
 * one as the next cursor. Four maps keyed by conversation id hold shared state (cursors, page
 * callbacks, listeners and delivered messages), and paging and MsgEventListenr both feed the
 * delivered list through setMessageData. A static LIST_WAITING flag lets one listing run at a time
 * and is cleared by the page callback, by the lookup's failure paths and by unregistEventListener.
 */
package com.taobao.homeai.message.jsbridge;

import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.homeai.AppContext2;
import com.taobao.homeai.beans.impl.LoginHelper;
import com.taobao.homeai.event.MessageEvent;
import com.taobao.homeai.message.engine.ImManager;
import com.taobao.homeai.message.engine.extension.biz.MessageEnvFilter;
import com.taobao.homeai.message.sdk.init.MessageSdkBootstrap;
import com.taobao.homeai.message.sdk.init.MsgConfigs;
import com.taobao.homeai.message.util.MsgLogUtil;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.MessageService;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageResult;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfDeleteConversationMessage;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageReadState;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageStatusUpdate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageUpdate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageProgress;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.TagInfo;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.log.TLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import app.support.MessageService2;

@Keep
public class IMessageIMBAImp implements MessageService2 {
    private static final String TAG = "IMessageIMBAImp";
    /**
     * Per conversation id, the message used as the paging cursor: an empty Message when a first
     * page is requested, then the last message of the most recently emitted page.
     */
    private Map<String, Message> mIMBAMessageCursorMap = new ConcurrentHashMap<>();
    /**
     * Per conversation id, a MessagePageCallback created by registEventListener and dropped by
     * unregistEventListener; listing builds its own callback instead of reading this map.
     */
    private Map<String, MessagePageCallback> mIMBAMessageCallback = new ConcurrentHashMap<>();
    /**
     * Holds at most one SDK event listener per conversation id; registEventListener and
     * listMessageByPageSize both check it before registering another.
     */
    private Map<String, MsgEventListenr> mIMBAMessageLisenter = new HashMap<>();
    /**
     * Messages already delivered for each conversation, used for de-duplication. Its entry
     * existing is also what lets MsgEventListenr forward arrivals for that conversation.
     */
    private Map<String, List<Message>> mIMBAMessageList = new HashMap<>();
    /**
     * Static, so it is shared by every caller of the singleton: true while a listing is in flight.
     * compareAndSet in listMessageByPageSize lets one request proceed; later calls are dropped,
     * not queued.
     */
    private static AtomicBoolean LIST_WAITING = new AtomicBoolean(false);
    /**
     * Created on first use by checkInitImbaMessageService rather than in the constructor.
     */
    private ImManager mConversationManager;


    /**
     * Returns the object held by InstanceHolder; with the constructor private, this is the only
     * way to get an instance.
     */
    public static IMessageIMBAImp create() {
        return InstanceHolder.getInstance();
    }

    /**
     * The JVM initializes the holder's static field once, when the class is first used, so every
     * create() call returns the same object.
     */
    public static class InstanceHolder {
        private static IMessageIMBAImp instance = new IMessageIMBAImp();

        public static IMessageIMBAImp getInstance() {
            return instance;
        }
    }

    private IMessageIMBAImp() {

    }

    /**
     * Delegates the deletion to ImManager. If the manager cannot be created, nothing happens and
     * resultCallback is not invoked.
     */
    @Override
    public void removeMessageItem(String msgId, String conversationId, ResultCallback<MessageEvent> resultCallback) {
        if (checkInitImbaMessageService()) {
            mConversationManager.removeMessageItem(msgId, conversationId, resultCallback);
        }
    }

    /**
     * Has no body, so the callback passed in is never invoked.
     */
    @Override
    @Deprecated
    public void removeConversationItem(String businessType, String businessObjectId, ResultCallback<MessageEvent> resultCallback) {

    }

    /**
     * Forwards the read mark with null as the second argument, and does nothing when the manager
     * cannot be created.
     */
    @Override
    public void markConversationRead(String conversationCode, int unreadCount, int messageCount) {
        if (checkInitImbaMessageService()) {
            mConversationManager.markReadIMBA(conversationCode, null, unreadCount, messageCount);
        }
    }

    /**
     * Loads one page of a conversation. It reports code 0 when logged out or the id is empty, 1
     * when no conversation matches and 3 on lookup error; otherwise the page callback reports
     * later. isList true starts again from the newest message, and false continues from the stored
     * cursor.
     */
    @Override
    public void listMessageByPageSize(final String curConversationId, final int pageSize, final boolean isList, final ResultCallback<MessageEvent> callback) {
        // Fails fast with code 0 before any SDK work; LIST_WAITING has not been set yet, so
        // nothing needs releasing.
        if (!LoginHelper.getInstance().isSessionValid()) {
            callback.onResult(0, null);
            MsgLogUtil.logErrorWithFlag(MsgLogUtil.mapMsgType(curConversationId),"enter IMessageIMBAImp listMessageByPageSize onError no login",true);
            return;
        }

        if (TextUtils.isEmpty(curConversationId)) {
            TLog.loge("listMessageByPageSize", "mCurConversation==null");
            callback.onResult(0, null);
            return;
        }
        // Only the caller that flips the flag from false to true goes on. A second call made while
        // a page is still loading is logged and ignored, and its callback never fires.
        if (LIST_WAITING.compareAndSet(false, true)) {
            // Starts the SDK on demand with a null config if it has not been initialized yet.
            if (!MessageSdkBootstrap.initialized) {
                TLog.loge("listMessageByPageSize", "initSDK start");
                MessageSdkBootstrap.initWithConfig(AppContext2.getApplication(), null);
            }
            MsgLogUtil.logErrorWithFlag(MsgLogUtil.mapMsgType(curConversationId),"enter IMessageIMBAImp listMessageByPageSize messagesdk init over",true);
            // Registers the arrival listener once per conversation, so new messages reach the same
            // callback that receives page data.
            if (mIMBAMessageLisenter.get(curConversationId) == null) {
                registEventListener(curConversationId,callback);
            }
            List<ConversationIdentifier> identifiers = new ArrayList();
            ConversationIdentifier identifier = new ConversationIdentifier();
            // The target is built from the fixed type string -1 and the conversation id; only the
            // biz type below varies.
            identifier.setTarget(Target.obtain("-1", curConversationId));
            identifier.setEntityType("PU");
            // Three specific conversation ids each get their own code from MsgConfigs, and any
            // other id uses unreadCodeF. getConversationRemindType and
            // updateConversationRemindTypeWithParams repeat the same mapping, so a change must be
            // made in all three places.
            String bizEntity = MsgConfigs.unreadCodeF + "";
            if (curConversationId.equals("1631696730284")) {
                bizEntity = MsgConfigs.unreadCodeG + "";
            } else if (curConversationId.equals("1631696643765")) {
                bizEntity = MsgConfigs.unreadCodeH + "";
            } else if(curConversationId.equals("1638417045674")){
                bizEntity = MsgConfigs.unreadCodeI + "";
            }
            identifier.setBizType(bizEntity);
            identifiers.add(identifier);
            // Makes sure the manager exists and asks for its conversation service before the chain
            // below dereferences both.
            checkInitImbaMessageService();
            mConversationManager.mIMBAConversationService.getConversationService().listConversationByIdentifiers(identifiers,
                    null, new DataCallback() {
                        // Keeps the lookup result between onData and onComplete; it stays null if
                        // onData is never delivered.
                        private List<Conversation> conversations;

                        @Override
                        public void onData(Object object) {
                            onConversationsLoaded((List<Conversation>) object);
                        }

                        public void onConversationsLoaded(List<Conversation> conversations) {
                            Log.e(TAG, "listConversationByIdentifiers: " + conversations.size());
                            this.conversations = conversations;
                        }

                        // Only the first conversation is used, and its conversation code, not the
                        // caller's id, is what the message fetch needs. With no conversation, code
                        // 1 is sent and the flag is released here, because no page callback will
                        // run.
                        @Override
                        public void onComplete() {
                            Log.e(TAG, "listConversationByIdentifiers onComplete: " + (conversations == null ? 0 : conversations.size()));
                            if (conversations != null && conversations.size() > 0) {
                                listMessageByTarget(conversations.get(0).getConversationCode(), curConversationId, pageSize, isList, callback);
                            } else {
                                MsgLogUtil.logErrorWithFlag(TAG,"enter IMessageIMBAImp listMessageByPageSize listConversationByIdentifiers no conversation",true);
                                callback.onResult(1, null);
                                LIST_WAITING.set(false);
                            }
                        }

                        // Sends code 3 and releases the flag so that a later call can try again.
                        @Override
                        public void onError(String errorCode, String errorMessage, Object errorObj) {
                            Log.e(TAG, "listConversationByIdentifiers: " + errorCode + " " + errorMessage + " " + errorObj);
                            callback.onResult(3, null);
                            LIST_WAITING.set(false);
                        }
                    });
        } else {
            TLog.loge(TAG, "listMessageByPageSize waiting, ignore this call");
        }
    }

    /**
     * Fetches one page of up to 99 messages older than the cursor for the SDK conversation code
     * curConversation, while curConversationId keys every local map. Results go to a new
     * MessagePageCallback, which also clears LIST_WAITING when it finishes.
     */
    public void listMessageByTarget(String curConversation, final String curConversationId, final int pageSize, final boolean isList, final ResultCallback<MessageEvent> callback) {
        MsgLogUtil.logErrorWithFlag(MsgLogUtil.mapMsgType(curConversationId),"enter IMessageIMBAImp listMessageByPageSize conversationId " + curConversationId, true);

        Message cursor;
        // An empty Message cursor restarts paging from the newest end. Otherwise the last message
        // of the previous page is used, or null if no page has been emitted for this id yet.
        if (isList) {
            cursor = new Message();
            mIMBAMessageCursorMap.put(curConversationId, cursor);
        } else {
            cursor = (Message) mIMBAMessageCursorMap.get(curConversationId);
        }

        // Always fetches in the older direction; where a page starts depends only on the cursor.
        FetchType fetchType = FetchType.FetchTypeOld;
        if (!checkInitImbaMessageService()) {
            callback.onResult(0, null);
        }
        // Caps the request at 99; for example, 150 becomes 99 and 20 stays 20.
        int size = pageSize > 99 ? 99 : pageSize;
        Map<String, Object> extInfo = new HashMap();
        extInfo.put("need_report_message_first", false);
        extInfo.put("needComposeData", true);
        // A new callback for each request keeps pending messages and counters from an earlier page
        // out of this one. resetWithCallback binds the caller's callback and zeroes the counters
        // before the fetch starts.
        MessagePageCallback messagePageCallback = new MessagePageCallback(curConversationId);
        messagePageCallback.resetWithCallback(callback);
        mConversationManager.mIMBAConversationService.getMessageService().listMessageByConversationCode(curConversation,
                cursor, size, fetchType, extInfo, messagePageCallback);

    }

    /**
     * Builds one MessageEvent by walking the list from its last element to its first and numbering
     * each model from index: upward when index is 0 or more, downward when it is negative. With
     * index -1 and three messages, the last gets -1, the middle -2 and the first -3; with index 5
     * they get 5, 6 and 7. A null entry is skipped but still uses up a number.
     */
    private MessageEvent parseData(String curConversationId, List<Message> messageList, int index) {
        TLog.logd("IMessageIMBAImp", "parseData: " + "index:" + index + " messageList size:" + messageList.size());
        MessageEvent event = new MessageEvent();
        event.targetId = curConversationId;
        List<MessageEvent.MessageModel> mesList = new ArrayList();
        // Iterates over a snapshot, so the loop size stays fixed while it runs.
        List<Message> copyList = new ArrayList<>();
        copyList.addAll(messageList);
        for (int i = 0, size = copyList.size(); i < size; i++) {
            if (size - i - 1 < copyList.size()) {
                Message msg = copyList.get(size - i - 1);
                if (msg != null) {
                    MessageEvent.MessageModel msgM = new MessageEvent.MessageModel();
                    if (index < 0) {
                        msgM.index = index - i;
                    } else {
                        msgM.index = index + i;
                    }
                    msgM.messageId = msg.getCode().getMessageId();
                    msgM.clientId = msg.getCode().getClientId();
                    // The message's original data map is serialized to a JSON string for the
                    // bridge.
                    msgM.messageContent = new JSONObject(msg.getOriginalData()).toJSONString();
                    msgM.messageTime = (long) msg.getSendTime();
                    msgM.updateType = 0;
                    mesList.add(msgM);
                }
            }
        }
        event.dataList = mesList;
        return event;
    }

    /**
     * Keeps the messages of newMessageList whose sender target id equals conversationId and that
     * pass the optional environment filter, appends them to messageList and returns them. When the
     * sort switch is on, each one first removes a single equal message already stored, and both
     * lists end up sorted by send time. Being synchronized, calls from page callbacks and arrival
     * listeners run one at a time on this instance.
     */
    private synchronized List<Message> setMessageData(String conversationId, List<Message> messageList, List<Message> newMessageList) {
        List<Message> callConv = new ArrayList();
        // The remote config value is read on every call and defaults to true. Any value other than
        // the exact string true turns off both de-duplication and sorting.
        String imbaSortSwitch = OrangeConfig.getInstance().getConfig("mpm_data_switch","imbaSortSwitch","true");
        boolean supportEnvFilter = MsgConfigs.isEnvFilterEnabled();
        for (Message tempMessageData : newMessageList) {
            // Applied to page results and to arrivals alike, so a message whose sender target id
            // differs from conversationId is never listed.
            if (!conversationId.equals(tempMessageData.getSender().getTargetId())) {
                continue;
            }
            if (supportEnvFilter){
                boolean isTheSameEnv = MessageEnvFilter.isTheSameEnv(conversationId,tempMessageData);
                if (!isTheSameEnv) {
                    continue;
                }
            }

            if ("true".equals(imbaSortSwitch)) {
                // drop the first stored copy of this message so it is not listed twice
                Iterator<Message> iterator = messageList.iterator();
                // Relies on Message.equals, and removes at most one stored match per incoming
                // message.
                while (iterator.hasNext()) {
                    if (tempMessageData.equals(iterator.next())) {
                        iterator.remove();
                        break;
                    }
                }
            }
            callConv.add(tempMessageData);
        }
        // When no message is accepted, both lists are left unchanged and an empty list is
        // returned.
        if (callConv.size() > 0) {
            messageList.addAll(callConv);
            if ("true".equals(imbaSortSwitch)) {//按时间降序排列，上方为最新消息
                Comparator comparator = new Comparator() {
                    @Override
                    public int compare(Object lhs, Object rhs) {
                        return compareSendTime((Message) lhs, (Message) rhs);
                    }

                    // Example: send times 200 and 100 give -1, so 200 comes first; equal times
                    // give 0.
                    public int compareSendTime(Message first, Message second) {
                        if (first.getSendTime() > second.getSendTime()) {
                            return -1;
                        } else {
                            return first.getSendTime() == second.getSendTime() ? 0 : 1;
                        }
                    }
                };
                // Collections.sort is stable, so messages with equal send times keep their
                // relative order.
                Collections.sort(messageList, comparator);
                Collections.sort(callConv, comparator);
            }
        }
        return callConv;
    }

    /**
     * Creates the ImManager on first use and, when its conversation service is missing, asks it to
     * set that up. It returns false only when ImManager.create() yields null.
     */
    private boolean checkInitImbaMessageService() {
        if (mConversationManager == null) {
            mConversationManager = ImManager.create();
            if (mConversationManager == null) {
                return false;
            }
        }

        if (mConversationManager.mIMBAConversationService == null) {
            mConversationManager.checkImbaService();
        }

        return true;
    }

    /**
     * SDK listener bound to one conversation id and one callback. Of its event methods, only
     * onMessageArrive has a body.
     */
    @Keep
    public class MsgEventListenr implements MessageService.EventListener {
        private String mConversationId;
        private ResultCallback<MessageEvent> mDataBack;

        public MsgEventListenr(String conversationId, ResultCallback<MessageEvent> dataBack) {
            mDataBack = dataBack;
            mConversationId = conversationId;
        }

        @Override
        public void onMessageSend(List<SendMessageProgress> list) {

        }

        @Override
        public void onMessageArrive(List<Message> list) {
            MsgLogUtil.logErrorWithFlag(MsgLogUtil.mapMsgType(mConversationId),"enter IMessageIMBAImp MsgEventListenr onEvent: " + list,true);
            // Arrivals are forwarded only while a stored list exists for the conversation, that
            // is, after registEventListener and before unregistEventListener. Accepted messages
            // are merged into that list and sent with code 4, numbered by parseData from -1
            // downward.
            if (!CollectionUtil.isEmpty(list)) {
                if (mIMBAMessageList.get(mConversationId) != null) {
                    List<Message> newList = setMessageData(mConversationId, mIMBAMessageList.get(mConversationId), list);
                    if (newList != null && newList.size() > 0) {
                        MsgLogUtil.logErrorWithFlag(MsgLogUtil.mapMsgType(mConversationId),"enter IMessageIMBAImp MsgEventListenr callback: " + newList,true);
                        mDataBack.onResult(4, parseData(mConversationId, newList, -1));
                    }
                }
            }
        }

        @Override
        public void onMessageUpdate(List<NtfMessageUpdate> list) {

        }

        @Override
        public void onMessageRevoke(List<NtfMessageStatusUpdate> list) {

        }

        @Override
        public void onMessageDelete(List<NtfMessageStatusUpdate> list) {

        }

        @Override
        public void onMessageReadStatus(List<NtfMessageReadState> list) {

        }

        @Override
        public void onMessageDeleteByConversation(List<NtfDeleteConversationMessage> list) {

        }

        @Override
        public void onMessageDeleteByTag(List<TagInfo> list) {

        }

    }

    /**
     * On every call, replaces the stored message list for the conversation with an empty one, so
     * delivered history used for de-duplication starts over. A listener is created and registered
     * only if none is stored yet. An empty id does nothing.
     */
    @Override
    public void registEventListener(final String mConversationId, final ResultCallback<MessageEvent> dataCallback) {
        if (!TextUtils.isEmpty(mConversationId)) {
            mIMBAMessageList.put(mConversationId, new ArrayList<Message>());
            if (mIMBAMessageLisenter.get(mConversationId) == null && checkInitImbaMessageService()) {
                MsgEventListenr msgEventListenr = new MsgEventListenr(mConversationId, dataCallback);
                mIMBAMessageLisenter.put(mConversationId, msgEventListenr);
                mConversationManager.registImbaMsgEventListener(msgEventListenr);
                MsgLogUtil.logErrorWithFlag(MsgLogUtil.mapMsgType(mConversationId),"enter IMessageIMBAImp registEventListener curConversationId: " + mConversationId,true);
            } else{
                MsgLogUtil.logErrorWithFlag(MsgLogUtil.mapMsgType(mConversationId),"enter IMessageIMBAImp registEventListener failed, imbaservice is null: " + mConversationId,true);
            }
            // Overwrites any earlier page callback for this id on each registration.
            mIMBAMessageCallback.put(mConversationId, new MessagePageCallback(mConversationId));
        }
    }

    /**
     * Collects one listing's SDK results. Each onData batch is filtered into pendingMessages, and
     * onComplete emits them as a single event, advances the cursor and merges them into the stored
     * list. pageCallback starts out null, so resetWithCallback has to run before the fetch.
     */
    public class MessagePageCallback implements DataCallback {

        public MessageService2.ResultCallback<MessageEvent> pageCallback;
        /**
         * Messages gathered across every onData batch of the current page.
         */
        public List<Message> pendingMessages = new ArrayList();
        public String conversationId = "";
        /**
         * Starting number that parseData uses on completion, derived from the stored list's size.
         */
        public int cursorIndex = 0;
        public int loadSize = 0;
        public int loadTime = 0;
        /**
         * Set once handleResult has sent code 1, so that onComplete does not send it a second
         * time.
         */
        private boolean endReported = false;

        @Override
        public void onData(Object resultData) {
            MessageResult result = (MessageResult) resultData;
            this.handleResult(result);
        }

        public MessagePageCallback(String conv) {
            conversationId = conv;
        }

        public void resetWithCallback(MessageService2.ResultCallback<MessageEvent> cd) {
            pageCallback = cd;
            pendingMessages.clear();
            loadSize = 0;
            cursorIndex = 0;
            endReported = false;
        }


        /**
         * Treats the data as ended when no cursor is stored, when the result has no data, or when
         * the only returned message equals the cursor. In that case code 1 is sent at once, for
         * example when a continued listing gets back just its cursor message. Otherwise the batch
         * is filtered into pendingMessages and counted in loadSize and loadTime.
         */
        public synchronized void handleResult(MessageResult result) {
            Message cursor = (Message) mIMBAMessageCursorMap.get(conversationId);
            if (cursor == null || result.getData() == null || (cursor != null && result.getData().size() == 1 &&
                    cursor.equals(result.getData().get(0)))) {
                MsgLogUtil.logErrorWithFlag(MsgLogUtil.mapMsgType(conversationId),"enter IMessageIMBAImp listMessageByPageSize onData, no more message",true);
                pageCallback.onResult(1, null);
                endReported = true;
            } else {
                // The return value is not needed, because accepted messages are appended to
                // pendingMessages in place.
                setMessageData(conversationId, pendingMessages, result.getData());
                loadSize += result.getData().size();
                loadTime++;
                MsgLogUtil.logErrorWithFlag(MsgLogUtil.mapMsgType(conversationId),"enter IMessageIMBAImp listMessageByPageSize onData loadSize:" + loadSize + ", loadTime:" + loadTime, false);
            }
        }

        @Override
        public synchronized void onComplete() {
            // Even without a bound callback the flag is released, so that later listings are not
            // blocked.
            if (pageCallback == null) {
                LIST_WAITING.set(false);
                MsgLogUtil.logErrorWithFlag(MsgLogUtil.mapMsgType(conversationId),"enter IMessageIMBAImp listMessageByPageSize onComplete callback obj is null",true);
                return;
            }
            if (pendingMessages != null && pendingMessages.size() > 0) {
                List<Message> messageList = (List<Message>) mIMBAMessageList.get(conversationId);
                if (messageList != null) {
                    // Example: with 12 messages already stored, the new page is numbered from 11
                    // upward; with none it starts at 0.
                    cursorIndex = messageList.size() > 0 ? messageList.size() - 1 : 0;
                } else {
                    messageList = new ArrayList();
                    mIMBAMessageList.put(conversationId, messageList);
                    cursorIndex = 0;
                }
                // The page is sent before it is merged, so its numbering reflects the stored size
                // before this page.
                this.pageCallback.onResult(2, parseData(conversationId, pendingMessages, cursorIndex));
                try {
                    // With the sort switch on, pendingMessages runs newest first, so its last
                    // element is the oldest, and it becomes the cursor for the next older page.
                    Message lastData = pendingMessages.get(pendingMessages.size() - 1);
                    mIMBAMessageCursorMap.put(conversationId, lastData);
                } catch (Exception e) {
                    MsgLogUtil.logErrorWithFlag(MsgLogUtil.mapMsgType(conversationId),"enter IMessageIMBAImp listMessageByPageSize onComplete put cursor exception " + e.toString(),true);
                }
                if (messageList != null) {
                    // Merging also removes duplicates of messages already stored, when the sort
                    // switch is on.
                    setMessageData(conversationId, messageList, pendingMessages);
                }
            } else {
                MsgLogUtil.logErrorWithFlag(MsgLogUtil.mapMsgType(conversationId),"enter IMessageIMBAImp listMessageByPageSize onComplete no more message",true);
                // Sends code 1 only if handleResult has not already sent it.
                if (!endReported) {
                    this.pageCallback.onResult(1, null);
                }
            }
            // Released on every path past the null check, after the page or the end signal has
            // been sent.
            LIST_WAITING.set(false);
            MsgLogUtil.logErrorWithFlag(MsgLogUtil.mapMsgType(conversationId),"enter IMessageIMBAImp listMessageByPageSize onComplete, messageList.Size:" + pendingMessages.size() + ";mIMBAMessageCursorMap conversation is:" + JSON.toJSONString(mIMBAMessageCursorMap.get(conversationId)),true);
        }

        /**
         * Sends code 3 and releases the flag; nothing is merged and the cursor stays as it was.
         */
        @Override
        public void onError(String errorCode, String errorMessage, Object obj) {
            MsgLogUtil.logErrorWithFlag(MsgLogUtil.mapMsgType(conversationId),"enter IMessageIMBAImp listMessageByPageSize onError,errorMsg:" + errorMessage + " errorObj:" + obj,true);
            pageCallback.onResult(3, null);
            LIST_WAITING.set(false);
        }
    }

    /**
     * Clears LIST_WAITING first, even for an empty id, so a page still loading no longer blocks
     * new requests. It then unregisters and drops the listener, the stored message list and the
     * registered page callback for the conversation.
     */
    @Override
    public void unregistEventListener(String conversationId) {
        LIST_WAITING.set(false);
        if(TextUtils.isEmpty(conversationId)){
            return;
        }

        if (mIMBAMessageLisenter.get(conversationId) != null && checkInitImbaMessageService()) {
            mConversationManager.unregistImbaMsgEventListener(mIMBAMessageLisenter.get(conversationId));
            mIMBAMessageLisenter.remove(conversationId);
            MsgLogUtil.logErrorWithFlag(MsgLogUtil.mapMsgType(conversationId),"enter IMessageIMBAImp unregistEventListener curConversationId: " + conversationId,true);
        }

        if (!TextUtils.isEmpty(conversationId) && mIMBAMessageList.get(conversationId) != null) {
            mIMBAMessageList.remove(conversationId);
        }

        if (mIMBAMessageCallback != null && mIMBAMessageCallback.get(conversationId) != null) {
            mIMBAMessageCallback.remove(conversationId);
        }

    }

    //获取会话消息提醒类型
    @Override
    public void getConversationRemindType(final String targetIds, final ResultCallback<MessageEvent> resultCallback){
        // Looks up each comma-separated target id. On completion it sends code 2 with a JSON
        // object mapping target id to remind type, with targetId set to the input string as given;
        // a lookup error sends code 3.
        TLog.loge(TAG,"getConversationRemindType: " + targetIds);
        List<ConversationIdentifier> identifiers = new ArrayList();
        // Only input made of commas alone, such as ",,", splits into zero ids; an empty string
        // gives one empty id.
        final String[] targetIdList = targetIds.split(",");
        if(targetIdList == null || targetIdList.length == 0){
            TLog.loge(TAG,"getConversationRemindType targetIds empty: " + targetIds);
            resultCallback.onResult(3, null);
            return;
        }
        for(String id : targetIdList){
            ConversationIdentifier identifier = new ConversationIdentifier();
            identifier.setTarget(Target.obtain("-1", id));
            identifier.setEntityType("PU");
            // Same biz-type mapping as listMessageByPageSize, applied to each id.
            String bizEntity = MsgConfigs.unreadCodeF + "";
            if (id.equals("1631696730284")) {
                bizEntity = MsgConfigs.unreadCodeG + "";
            } else if (id.equals("1631696643765")) {
                bizEntity = MsgConfigs.unreadCodeH + "";
            } else if(id.equals("1638417045674")){
                bizEntity = MsgConfigs.unreadCodeI + "";
            }
            identifier.setBizType(bizEntity);
            identifiers.add(identifier);
        }

        checkInitImbaMessageService();
        mConversationManager.mIMBAConversationService.getConversationService().listConversationByIdentifiers(identifiers,
                null, new DataCallback() {
                    private List<Conversation> conversations;

                    @Override
                    public void onData(Object object) {
                        onConversationsLoaded((List<Conversation>) object);
                    }

                    public void onConversationsLoaded(List<Conversation> conversations) {
                        Log.e(TAG, "getConversationRemindType listConversationByIdentifiers: " + conversations.size());
                        this.conversations = conversations;
                    }

                    @Override
                    public void onComplete() {
                        Log.e(TAG, "listConversationByIdentifiers onComplete: " + (conversations == null ? 0 : conversations.size()));
                        if (conversations != null && conversations.size() > 0) {
                            JSONObject remindSettingList = new JSONObject();
                            // Keys come from the conversations the SDK returned, so ids with no
                            // matching conversation are missing from the result, and a repeated
                            // target id keeps the last value put.
                            for(Conversation conversation : conversations){
                                remindSettingList.put(conversation.getConversationIdentifier().getTarget().getTargetId(), conversation.getRemindType());
                            }
                            TLog.loge(TAG,"getConversationRemindType remindType: " + remindSettingList.toJSONString());
                            MessageEvent messageEvent = new MessageEvent();
                            messageEvent.remindType = remindSettingList.toJSONString();
                            messageEvent.targetId = targetIds;
                            resultCallback.onResult(2, messageEvent);
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage, Object errorObj) {
                        TLog.loge(TAG,"getConversationRemindType listConversationByIdentifiers: " + errorCode + " " + errorMessage + " " + errorObj);
                        resultCallback.onResult(3, null);

                    }
                });
    }

    //更新会话提醒类型
    @Override
    public void updateConversationRemindTypeWithParams(final String targetId, final int remindType, final ResultCallback<MessageEvent> resultCallback){
        // Finds the conversation for targetId using the same identifier mapping, then changes its
        // remind setting by conversation code. The caller gets code 2 with targetId when the
        // change completes, and code 3 on an error in either step.
        TLog.loge(TAG,"updateConversationRemindTypeWithParams: " + targetId + ", " + remindType);
        List<ConversationIdentifier> identifiers = new ArrayList();
        ConversationIdentifier identifier = new ConversationIdentifier();
        identifier.setTarget(Target.obtain("-1", targetId));
        identifier.setEntityType("PU");
        String bizEntity = MsgConfigs.unreadCodeF + "";
        if (targetId.equals("1631696730284")) {
            bizEntity = MsgConfigs.unreadCodeG + "";
        } else if (targetId.equals("1631696643765")) {
            bizEntity = MsgConfigs.unreadCodeH + "";
        } else if(targetId.equals("1638417045674")){
            bizEntity = MsgConfigs.unreadCodeI + "";
        }
        identifier.setBizType(bizEntity);
        identifiers.add(identifier);
        checkInitImbaMessageService();
        mConversationManager.mIMBAConversationService.getConversationService().listConversationByIdentifiers(identifiers,
                null, new DataCallback() {
                    private List<Conversation> conversations;

                    @Override
                    public void onData(Object object) {
                        onConversationsLoaded((List<Conversation>) object);
                    }

                    public void onConversationsLoaded(List<Conversation> conversations) {
                        Log.e(TAG, "listConversationByIdentifiers: " + conversations.size());
                        this.conversations = conversations;
                    }

                    @Override
                    public void onComplete() {
                        Log.e(TAG, "updateConversationRemindTypeWithParams onComplete: " + (conversations == null ? 0 : conversations.size()));
                        if (conversations != null && conversations.size() > 0) {
                            // Only the first matched conversation is changed.
                            mConversationManager.mIMBAConversationService.getConversationService().modifyConversationRemindSwtByCcode(conversations.get(0).getConversationCode(), remindType, new DataCallback() {
                                @Override
                                public void onData(Object object) {
                                    // The Boolean result is only logged; success is reported from
                                    // onComplete.
                                    Boolean result = (Boolean) object;
                                    Log.e(TAG, "updateConversationRemindTypeWithParams: targetId: " + targetId + ", result: " + result);
                                }

                                @Override
                                public void onError(String errorCode, String errorMessage, Object errorObj) {
                                    Log.e(TAG, "updateConversationRemindTypeWithParams: " + errorCode + " " + errorMessage + " " + errorObj);
                                    resultCallback.onResult(3, null);
                                }

                                @Override
                                public void onComplete() {
                                    TLog.loge(TAG,"updateConversationRemindTypeWithParams success");
                                    MessageEvent messageEvent = new MessageEvent();
                                    messageEvent.targetId = targetId;
                                    resultCallback.onResult(2, messageEvent);
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage, Object errorObj) {
                        TLog.loge(TAG,"updateConversationRemindTypeWithParams listConversationByIdentifiers: " + errorCode + " " + errorMessage + " " + errorObj);
                        resultCallback.onResult(3, null);
                    }
                });
    }

}
