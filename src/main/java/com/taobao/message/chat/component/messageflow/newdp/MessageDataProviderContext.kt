package com.taobao.message.chat.component.messageflow.newdp

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation

/**
 * 数据源所属的身份和会话
 */
class MessageDataProviderContext(val identifier: String, val identifierType: String, val conversation: Conversation)
