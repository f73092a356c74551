package com.taobao.homeai.message.adviser;

/**
 * Sends a plain text message into the current conversation.
 */
public interface TextSender {
    /**
     * 发送文本消息
     *
     * @param text
     */
    void sendText(String text);
}
