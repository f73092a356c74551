/*
 * Passed with LoadMessageParam to each load hook of an extension.
 */
package com.taobao.message.chat.component.messageflow.newdp

/**
 * 加载方向：更早的消息或更新的消息
 */
enum class LoadMessageMode {
    OLD, NEW
}
