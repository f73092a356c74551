package app.support;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

import java.util.List;

/**
 * Told the conversations of one channel ("imba", "im_bc", "im_cc" or "im_adviser") each time they
 * are listed.
 */
public interface ConversationListener {
    void onConversations(String channelType, List<Conversation> conversations);
}
