// Stand-in for the message kit's system notifications: posts a message notification through the platform
// NotificationManager, one a custom id.
package com.taobao.message.chat.notification.system;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.taobao.message.chat.notification.FullLinkPushContext;
import com.taobao.message.kit.util.Env;

public class MsgNotifyManager {
    private static final MsgNotifyManager INSTANCE = new MsgNotifyManager();
    private static final String CHANNEL = "message";

    public static MsgNotifyManager getInstance() {
        return INSTANCE;
    }

    public void sendNotify(String customId, String title, String content, String senderName, Bundle bundle,
                           FullLinkPushContext fullLinkPushContext) {
        Context context = Env.getApplication();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, CHANNEL, NotificationManager.IMPORTANCE_DEFAULT));
        }
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(context, CHANNEL) : new Notification.Builder(context);
        builder.setSmallIcon(context.getApplicationInfo().icon).setContentTitle(title).setContentText(content);
        if (bundle != null) {
            builder.setExtras(bundle);
        }
        manager.notify(customId, 0, builder.build());
    }
}
