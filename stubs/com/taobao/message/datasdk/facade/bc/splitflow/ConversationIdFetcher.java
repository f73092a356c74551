// Stand-in for the message SDK's BC split-flow helper: the conversation id of a BC target, which here is the target id itself.
package com.taobao.message.datasdk.facade.bc.splitflow;

public class ConversationIdFetcher {
    public static String fetchConversationId(String targetId) {
        return targetId;
    }
}
