// Stand-in for the message kit's in-app banner factory: a popup window at the top of the activity on top, dismissed
// after its duration; none when no activity is on top.
package com.taobao.message.chat.notification.inner;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public class NotificationBannerContainerFactory {
    private static final NotificationBannerContainerFactory INSTANCE = new NotificationBannerContainerFactory();

    public static NotificationBannerContainerFactory instance() {
        return INSTANCE;
    }

    public INotificationBanner createInnerPushContainer(Context context) {
        final Activity activity = com.taobao.application.common.c.b();
        if (activity == null) {
            return null;
        }
        return new INotificationBanner() {
            private final Handler handler = new Handler(Looper.getMainLooper());
            private PopupWindow window;
            private int duration;

            @Override
            public void initBanner(FrameLayout content, View.OnClickListener clickListener, PopupWindow.OnDismissListener dismissListener) {
                content.setOnClickListener(clickListener);
                window = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setOnDismissListener(dismissListener);
            }

            @Override
            public void setDuration(int durationMs) {
                duration = durationMs;
            }

            @Override
            public void show() {
                window.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
                if (duration > 0) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                        }
                    }, duration);
                }
            }

            @Override
            public void dismiss() {
                handler.removeCallbacksAndMessages(null);
                if (window.isShowing()) {
                    window.dismiss();
                }
            }
        };
    }
}
