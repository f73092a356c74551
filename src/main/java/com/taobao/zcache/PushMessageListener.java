package com.taobao.zcache;

/**
 * @desc 推送消息监听器
 */
public interface PushMessageListener {
}
