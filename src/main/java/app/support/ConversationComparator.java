/*
 * Orders conversations newest first by the send time of each one's last message summary. The raw
 * compare casts both arguments and hands them to compareConversations.
 */
package app.support;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

import java.util.Comparator;

/**
 * 比较两个会话的时间顺序
 */
public class ConversationComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        Conversation conversation1 = (Conversation) o1;
        Conversation conversation2 = (Conversation) o2;
        return compareConversations(conversation1, conversation2);
    }

    /**
     * 比较
     * @param conversation1 会话1
     * @param conversation2 会话2
     * @return 比较结果
     */
    public int compareConversations(Conversation conversation1, Conversation conversation2) {
        long send1 = conversation1.getConversationContent().getLastMessageSummary().getSendTime();
        long send2 = conversation2.getConversationContent().getLastMessageSummary().getSendTime();
        // Uses comparisons rather than subtraction, so large send times cannot overflow. Example:
        // send1=100 and send2=200 returns 1, which puts conversation2 first; equal times return 0.
        if (send1 < send2) {
            return 1;
        } else if (send1 > send2) {
            return -1;
        } else {
            return 0;
        }
    }
}
