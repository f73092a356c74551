// Stand-in for the conversation tree's content node: here a node is one of the account's conversations in the IM
// stand-in (its code is the node id), with the values a list row shows (view.*) and the row component to draw it.
package com.taobao.message.tree.core.model;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

import java.util.HashMap;
import java.util.Map;

public class ContentNode {
    private final Conversation conversation;

    public ContentNode(Conversation conversation) {
        this.conversation = conversation;
    }

    public String getNodeId() {
        return conversation.getConversationCode();
    }

    public Object getObject() {
        return conversation;
    }

    public Map<String, Object> getViewMap() {
        Map<String, Object> view = new HashMap<>();
        Conversation.ConversationContent content = conversation.getConversationContent();
        view.put("component", "component.message.category.conversation");
        view.put("view.title", content == null ? null : content.getConversationName());
        view.put("view.content", content == null || content.getLastMessageSummary() == null ? null
                : content.getLastMessageSummary().getContent());
        view.put("view.tipNumber", content == null ? 0 : content.getUnReadNumber());
        view.put("view.tipType", conversation.getRemindType() == 0 ? 0 : 1);
        view.put("view.stick", conversation.getExt().get("stick"));
        return view;
    }
}
