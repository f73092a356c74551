/*
 * extInfo starts as an empty mutable map that any holder of the param can fill.
 */
package com.taobao.message.chat.component.messageflow.newdp

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message

/**
 * 一次加载的参数：从哪条消息开始（首次加载时为空），以及随请求传递的扩展信息
 */
class LoadMessageParam(val cursor: Message?) {
    val extInfo: MutableMap<String, Any> = HashMap()
}
