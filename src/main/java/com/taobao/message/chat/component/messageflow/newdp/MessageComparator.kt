/*
 * Orders messages by ascending sortTimeMicrosecond, so earlier messages sort first.
 */
package com.taobao.message.chat.component.messageflow.newdp

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message

class MessageComparator : Comparator<Message> {
    /**
     * Equal timestamps compare as 0; for example, 5 against 9 gives -1.
     */
    override fun compare(t0: Message, t1: Message): Int {
        return if (t0.sortTimeMicrosecond > t1.sortTimeMicrosecond) {
            1
        } else if (t0.sortTimeMicrosecond < t1.sortTimeMicrosecond) {
            -1
        } else {
            0
        }
    }
}
