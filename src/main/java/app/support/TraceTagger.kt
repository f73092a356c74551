/*
 * Flags messages for printing when the trace context has a trace id: both methods pass extra
 * through withTraceId, tag each message's ext only if trace_id is present, and return that map.
 */
package app.support

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel

class TraceTagger(userId: String) : UserScopedMonitor(userId) {

    // When the context carries a trace id, every message gets the print flag in its ext
    fun tagSendModels(
        messages: List<SendMessageModel>,
        extra: Map<String, Any>?
    ): Map<String, Any> {
        // An empty list skips withTraceId and returns extra as given, or a fresh empty map.
        if (messages.isEmpty()) return extra ?: LinkedHashMap()
        val baggage = withTraceId(extra)
        if (baggage.containsKey("trace_id")) {
            for (message in messages) {
                // ext may be null, so a map is set first; an existing isPrint value is
                // overwritten.
                if (message.ext == null) message.ext = LinkedHashMap()
                message.ext["isPrint"] = "3"
            }
        }
        return baggage
    }

    fun tagMessages(messages: List<Message>, extra: Map<String, Any>?): Map<String, Any> {
        if (messages.isEmpty()) return extra ?: LinkedHashMap()
        val baggage = withTraceId(extra)
        if (baggage.containsKey("trace_id")) {
            for (message in messages) {
                if (message.ext == null) message.ext = LinkedHashMap()
                message.ext["isPrint"] = "3"
            }
        }
        return baggage
    }
}
