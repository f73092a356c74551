/*
 * Before messages are added to memory, drops any whose conversationCode differs from the current
 * runtime conversation's code, leaving the rest in their original order.
 */
package com.taobao.message.chat.component.messageflow.newdp.extensions

import com.taobao.message.chat.component.messageflow.newdp.AbsMessageDataProviderExtension
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message

/**
 * 只保留属于当前会话的消息
 */
class MessageFilterByTargetExtension : AbsMessageDataProviderExtension() {
    override fun onAddMessageToMemoryBefore(messages: List<Message>): List<Message> {
        // Empty input, or input with no matching messages, yields an empty list.
        return messages.asSequence().filter { runtimeContext.conversation.conversationCode == it.conversationCode }.toList()
    }
}
