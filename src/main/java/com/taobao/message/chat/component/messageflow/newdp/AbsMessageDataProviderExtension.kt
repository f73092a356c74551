package com.taobao.message.chat.component.messageflow.newdp

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message

/**
 * 消息数据源扩展：在加载、到达和入内存前后处理消息。
 * The hooks pass the data on as it is; a load's onComplete is the extension's to call, once, when it overrides
 * onLoadMessageAfter.
 */
abstract class AbsMessageDataProviderExtension {
    lateinit var runtimeContext: MessageDataProviderContext

    open fun onLoadMessageBefore(loadMessageParam: LoadMessageParam, mode: LoadMessageMode) {
    }

    open fun onLoadMessageAfter(loadMessageParam: LoadMessageParam, mode: LoadMessageMode, result: LoadMessageResult, onComplete: (LoadMessageResult) -> Unit) {
        onComplete(result)
    }

    open fun onLoadMessageComplete(loadMessageParam: LoadMessageParam, mode: LoadMessageMode, result: LoadMessageResult) {
    }

    open fun onLoadMessageError(loadMessageParam: LoadMessageParam, mode: LoadMessageMode, errorCode: String?, errorMsg: String?, errorObj: Any?) {
    }

    open fun onMessageArrive(list: MutableList<Message>, onComplete: (MutableList<Message>) -> Unit) {
        onComplete(list)
    }

    open fun onAddMessageToMemoryBefore(messages: List<Message>): List<Message> {
        return messages
    }
}
