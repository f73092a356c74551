package com.taobao.zcache;

import android.support.annotation.Keep;

/**
 * @desc 推送服务
 */
@Keep
public interface IZCachePushService {

    /**
     * @param topic 推送主题ID
     * @param pushMessageListener 推送消息处理监听器
     */
    public void subscribePushMessage(String topic, PushMessageListener pushMessageListener);

}
