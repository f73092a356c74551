package com.taobao.message.ui.biz.videochat;

import android.os.Bundle;

import com.taobao.message.chat.notification.FullLinkPushContext;

/**
 * Posts the calls' notifications (a missed or incoming call while the app is away).
 */
public interface IChatNotifyProvider {
    void sendNotify(String customId, String title, String content, String senderName, Bundle bundle,
                    FullLinkPushContext fullLinkPushContext);
}
