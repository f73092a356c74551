// Stand-in for the message SDK wrapper's per-account service facade: one account's conversations and messages, kept in memory, first read from server/messages.json.
package com.taobao.messagesdkwrapper.messagesdk;

import com.taobao.messagesdkwrapper.messagesdk.conversation.ConversationService;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.MessageService;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mtopsdk.server.Server;

public class MessageSdkServices {
    private static final Map<String, MessageSdkServices> accounts = new ConcurrentHashMap<>();

    private final ConversationService conversationService;
    private final MessageService messageService;

    public static MessageSdkServices getInstance(String accountId) {
        MessageSdkServices services = accounts.get(accountId);
        if (services == null) {
            services = new MessageSdkServices(accountId);
            accounts.put(accountId, services);
        }
        return services;
    }

    private MessageSdkServices(String accountId) {
        List<Conversation> conversations = new ArrayList<>();
        Map<String, List<Message>> messages = new HashMap<>();
        JSONObject data = Server.readData("messages");
        JSONArray list = data == null ? new JSONArray() : data.optJSONArray("conversations");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            String targetId = item.optString("targetId");
            Conversation conversation = new Conversation();
            conversation.setConversationCode(accountId + "_" + targetId);
            conversation.getConversationIdentifier().setTarget(Target.obtain(item.optString("targetType", "-1"), targetId));
            conversation.getConversationIdentifier().setBizType(item.optString("bizType"));
            conversation.setRemindType(item.optInt("remindType"));
            conversation.getConversationContent().setConversationName(item.optString("name"));
            List<Message> history = new ArrayList<>();
            JSONArray items = item.optJSONArray("messages");
            for (int j = 0; items != null && j < items.length(); j++) {
                JSONObject m = items.optJSONObject(j);
                Message message = new Message();
                message.setConversationCode(conversation.getConversationCode());
                message.setCode(new MsgCode(m.optString("messageId"), m.optString("clientId")));
                message.setSender(m.optBoolean("mine") ? Target.obtain("3", accountId) : Target.obtain("-1", targetId));
                message.setReceiver(Target.obtain("3", accountId));
                message.setSendTime(m.optLong("sendTime"));
                message.setSummary(m.optString("text"));
                Map<String, Object> original = new HashMap<>();
                original.put("text", m.optString("text"));
                original.put("url", m.optString("url"));
                message.setMsgType(m.optInt("msgType", 101));
                if (m.has("fileMeta")) {
                    original.put("fileMeta", m.optJSONObject("fileMeta").toString());
                }
                JSONObject card = m.optJSONObject("card");
                for (java.util.Iterator<String> keys = card == null ? null : card.keys(); keys != null && keys.hasNext(); ) {
                    String key = keys.next();
                    original.put(key, plain(card.opt(key)));
                }
                message.setOriginalData(original);
                history.add(message);
            }
            conversation.getConversationContent().setUnReadNumber(item.optInt("unread"));
            conversation.setChannelType(item.optString("channel", "imba"));
            conversation.getViewMap().put("type", conversation.getChannelType());
            conversation.getViewMap().put("displayName", item.optString("name"));
            conversation.getViewMap().put("avatarURL", item.optString("avatar"));
            ConversationService.composeProfile(conversation, targetId);
            if (!history.isEmpty()) {
                Message last = history.get(history.size() - 1);
                conversation.getConversationContent().getLastMessageSummary().setSendTime(last.getSendTime());
                conversation.getConversationContent().getLastMessageSummary().setContent(last.getSummary());
                conversation.getConversationContent().getLastMessageSummary().setCode(last.getCode());
            }
            conversations.add(conversation);
            messages.put(conversation.getConversationCode(), history);
        }
        conversationService = new ConversationService(conversations);
        messageService = new MessageService(messages, conversationService);
    }

    public ConversationService getConversationService() {
        return conversationService;
    }

    public MessageService getMessageService() {
        return messageService;
    }

    /** A card field as plain lists and maps, as message data holds it. */
    private static Object plain(Object value) {
        if (value instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                list.add(plain(((JSONArray) value).opt(i)));
            }
            return list;
        }
        if (value instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            for (java.util.Iterator<String> keys = ((JSONObject) value).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, plain(((JSONObject) value).opt(key)));
            }
            return map;
        }
        return value;
    }
}
