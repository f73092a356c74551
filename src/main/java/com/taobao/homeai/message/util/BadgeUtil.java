/*
 * Sets the app icon's unread-count badge. updateBadge first asks ShortcutBadger to apply the
 * count. When BadgeSupport reports no support and the device manufacturer matches one specific
 * name, it also posts a low-importance notification and pushes the count into it through
 * reflection. buildBadgeNotification caches the NotificationManager in a static field on first use
 * and creates the "badge" channel on Android O and later. It must therefore run before
 * postBadgeNotification, which reads that cached manager.
 */
package com.taobao.homeai.message.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.taobao.android.nav.Nav;
import com.taobao.homeai.AppContext2;
import com.taobao.homeai.R;
import com.taobao.tao.log.TLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import me.leolin.shortcutbadger.ShortcutBadger;
import app.support.BadgeSupport;

public class BadgeUtil {
    /**
     * The return value is ShortcutBadger's result alone; whether the fallback below succeeds or
     * fails never changes it.
     */
    public static boolean updateBadge(int nums) {
        boolean flag = ShortcutBadger.applyCount(AppContext2.getApplication(), nums);
        TLog.logd("MessageLog", "isBadgerUpdate:" + flag);
        // The fallback runs only when both conditions hold, and the manufacturer comparison
        // ignores case.
        if (!BadgeSupport.isSupported(AppContext2.getApplication()) && Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
            setXiaomiBadge(AppContext2.getApplication(), nums);
            TLog.logd("MessageLog", "Xiaomi isBadgerUpdate:" + flag);
        }
        return flag;
    }

    //for xiaomi
    private static void setXiaomiBadge(Context context, int number) {
        // Any exception is caught and logged, for example when this device's Notification class
        // has no extraNotification field or no setMessageCount method. In that case no badge
        // notification is posted.
        try {
            Notification notification = buildBadgeNotification(context, number);
            Field field = notification.getClass().getDeclaredField("extraNotification");
            Object extraNotification = field.get(notification);
            Method method = extraNotification.getClass().getDeclaredMethod("setMessageCount", int.class);
            method.invoke(extraNotification, number);
            // Posting comes last inside the try, so it is skipped whenever any reflection step
            // before it throws.
            postBadgeNotification(notification, number);
        } catch (Exception e) {
            e.printStackTrace();
            TLog.logd("MessageLog", "Xiaomi Exception:" + e.getMessage());
        }
    }

    /**
     * Stays null until buildBadgeNotification first fills it and is reused afterwards, so
     * postBadgeNotification depends on that call having run first.
     */
    private static NotificationManager notificationManager;

    private static void postBadgeNotification(Notification notification, int number) {
        // The earlier notification with the same tag and id is cancelled first. A count of zero or
        // less therefore leaves no badge notification, and a positive count replaces the old one
        // instead of stacking.
        notificationManager.cancel("badge_iHome", 10086);
        // 角标为0，不要让用户看见通知
        if (number > 0) {
            notificationManager.notify("badge_iHome", 10086, notification);
        }
    }

    private static Notification buildBadgeNotification(Context context, int unreadCount) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Channels exist only from Android O. The builder below posts to the "badge" channel,
            // so the channel has to be created before any notification uses it.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(
                        "badge",
                        "badge",
                        NotificationManager.IMPORTANCE_LOW
                );
                channel.setShowBadge(true);
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.createNotificationChannel(channel);
            }
        }

        // Tapping the notification opens the index URI, with a targetUrl extra that points at the
        // message tab.
        Intent intent = Nav.from(context).intentForUri("ihome://m.ihome.com/index").putExtra("targetUrl", "ihome://m.ihome.com/main?tab=message");

        // Request code 0 with FLAG_UPDATE_CURRENT reuses a single PendingIntent and refreshes its
        // extras on each call.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // setNumber carries the unread count on the notification itself, and auto-cancel removes
        // the notification once it is tapped.
        Notification notification = new NotificationCompat.Builder(context, "badge")
                .setContentTitle("通知")
                .setContentText("新消息")
                .setSmallIcon(R.drawable.status_bar_icon)
                .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                .setNumber(unreadCount)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build();
        return notification;

    }
}
