/*
 * Adds a sampled trace id to conversation monitoring arguments.
 */
package app.support

import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier

class ConversationMonitor(userId: String) : UserScopedMonitor(userId) {
    
    fun buildConversationArgs(
        conversationList: List<ConversationIdentifier>,
        baseArgs: Map<String, Any>?,
    ): Map<String, Any> {
        // An empty list returns the given map unchanged, without generating a trace id.
        if (conversationList.isEmpty()) return baseArgs ?: LinkedHashMap<String, Any>()
        return withTraceId(baseArgs)
    }
}
