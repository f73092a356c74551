package com.taobao.message.chat.component.messageflow.newdp

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message

/**
 * 一次加载的结果
 */
class LoadMessageResult(val messages: MutableList<Message>, val hasMore: Boolean, val dataInfo: Map<String, Any>?)
