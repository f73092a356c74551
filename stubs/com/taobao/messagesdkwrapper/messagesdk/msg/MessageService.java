// Stand-in for the message SDK wrapper's message service: pages an account's messages by conversation code, deletes one, and holds the event listeners, answering on the main looper.
package com.taobao.messagesdkwrapper.messagesdk.msg;

import android.os.Handler;
import android.os.Looper;

import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.conversation.ConversationService;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageUpdateData;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageResult;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfDeleteConversationMessage;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageReadState;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageStatusUpdate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageUpdate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageProgress;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.TagInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class MessageService {

    public interface EventListener {
        void onMessageSend(List<SendMessageProgress> list);

        void onMessageArrive(List<Message> list);

        void onMessageUpdate(List<NtfMessageUpdate> list);

        void onMessageRevoke(List<NtfMessageStatusUpdate> list);

        void onMessageDelete(List<NtfMessageStatusUpdate> list);

        void onMessageReadStatus(List<NtfMessageReadState> list);

        void onMessageDeleteByConversation(List<NtfDeleteConversationMessage> list);

        void onMessageDeleteByTag(List<TagInfo> list);
    }

    private final Map<String, List<Message>> messages;
    private final ConversationService conversations;
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public MessageService(Map<String, List<Message>> messages, ConversationService conversations) {
        this.messages = messages;
        this.conversations = conversations;
    }

    public void addEventListener(EventListener listener) {
        listeners.add(listener);
    }

    public void removeEventListener(EventListener listener) {
        listeners.remove(listener);
    }

    /**
     * Up to count messages sent before the cursor (FetchTypeOld) or after it (FetchTypeNew),
     * newest first; a cursor without a send time starts from the newest message.
     */
    public void listMessageByConversationCode(final String conversationCode, final Message cursor, final int count, final FetchType fetchType,
                                              Map<String, Object> extInfo, final DataCallback callback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                List<Message> all = messages.get(conversationCode);
                if (all == null) {
                    callback.onError("NOT_FOUND", conversationCode, null);
                    return;
                }
                List<Message> sorted = new ArrayList<>(all);
                Collections.sort(sorted, new Comparator<Message>() {
                    @Override
                    public int compare(Message a, Message b) {
                        return Long.compare(b.getSendTime(), a.getSendTime());
                    }
                });
                long from = cursor == null ? 0 : cursor.getSendTime();
                List<Message> page = new ArrayList<>();
                for (Message message : sorted) {
                    boolean fits = from <= 0 || (fetchType == FetchType.FetchTypeNew ? message.getSendTime() > from : message.getSendTime() < from);
                    if (fits && page.size() < count) {
                        page.add(message);
                    }
                }
                callback.onData(new MessageResult(page));
                callback.onComplete();
            }
        });
    }

    /** The messages with these codes, in any conversation (those not found are left out). */
    public void listMessageByMessageCodes(final List<MsgCode> codes, final DataCallback<List<Message>> callback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                List<Message> found = new ArrayList<>();
                for (List<Message> conversation : messages.values()) {
                    for (Message message : conversation) {
                        for (MsgCode code : codes) {
                            if (message.getCode() != null && code.getMessageId().equals(message.getCode().getMessageId())) {
                                found.add(message);
                            }
                        }
                    }
                }
                callback.onData(found);
                callback.onComplete();
            }
        });
    }

    /** Each send model as a message from the sender (its type, summary, data, ext and local marks), sent as above; the callback gets them all. */
    public void sendMessages(List<SendMessageModel> models, String senderId, DataCallback<List<Message>> callback) {
        List<Message> sent = new ArrayList<>();
        for (SendMessageModel model : models) {
            Message message = new Message();
            String id = UUID.randomUUID().toString();
            message.setCode(new MsgCode(id, id));
            message.setConversationCode(model.getConversationCode());
            message.setSender(Target.obtain("3", senderId));
            message.setSendTime(System.currentTimeMillis());
            message.setMsgType(model.getMsgType());
            message.setSummary(model.getSummary());
            message.getOriginalData().putAll(model.getOriginalData());
            message.getExt().putAll(model.getExt());
            message.getLocalExt().putAll(model.getLocalData());
            sendMessage(message, null);
            sent.add(message);
        }
        if (callback != null) {
            callback.onData(sent);
            callback.onComplete();
        }
    }

    /** Smart messages whose time has come join their conversations as sent ones do; the callback gets them. */
    public void addSmartMessage(List<Message> list, Map<String, Object> extInfo, DataCallback<List<Message>> callback) {
        for (Message message : list) {
            sendMessage(message, null);
        }
        if (callback != null) {
            callback.onData(list);
            callback.onComplete();
        }
    }

    /** Keeps a sent message in its conversation for the run, as its last message, answers it, and reports it to the listeners as arrived. */
    public void sendMessage(final Message message, final DataCallback callback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                List<Message> list = messages.get(message.getConversationCode());
                if (list == null) {
                    list = new ArrayList<>();
                    messages.put(message.getConversationCode(), list);
                }
                list.add(message);
                conversations.onMessageSent(message);
                if (callback != null) {
                    callback.onData(message);
                    callback.onComplete();
                }
                for (EventListener listener : listeners) {
                    listener.onMessageArrive(Collections.singletonList(message));
                }
            }
        });
    }

    /** Merges each update's "ext" and "localExt" values into its message, kept for the run; answers true. */
    public void updateMessage(List<MessageUpdateData> updates, DataCallback<Boolean> callback) {
        for (MessageUpdateData update : updates) {
            List<Message> list = messages.get(update.getConversationCode());
            for (int i = 0; list != null && i < list.size(); i++) {
                Message message = list.get(i);
                if (message.getCode() != null && update.getCode() != null
                        && String.valueOf(message.getCode().getMessageId()).equals(update.getCode().getMessageId())) {
                    merge(message.getExt(), update.getUpdateValue().get("ext"));
                    merge(message.getLocalExt(), update.getUpdateValue().get("localExt"));
                }
            }
        }
        if (callback != null) {
            callback.onData(Boolean.TRUE);
            callback.onComplete();
        }
    }

    private static void merge(Map<String, Object> into, Object values) {
        if (values instanceof Map) {
            into.putAll((Map<String, Object>) values);
        }
    }

    /** Removes the message whose message id (or, without one, client id) matches; answers true, or an error when none does. */
    public void deleteMessage(final String messageId, final String clientId, final DataCallback callback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                for (List<Message> list : messages.values()) {
                    for (Message message : list) {
                        boolean byId = messageId != null && messageId.length() > 0 && messageId.equals(message.getCode().getMessageId());
                        boolean byClient = (messageId == null || messageId.length() == 0) && clientId != null && clientId.length() > 0
                                && clientId.equals(message.getCode().getClientId());
                        if (byId || byClient) {
                            list.remove(message);
                            callback.onData(Boolean.TRUE);
                            callback.onComplete();
                            return;
                        }
                    }
                }
                callback.onError("NOT_FOUND", messageId, null);
            }
        });
    }
}
