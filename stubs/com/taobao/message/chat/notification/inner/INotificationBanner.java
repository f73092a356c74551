// Stand-in for the message kit's in-app banner: a view shown over the top activity for a while.
package com.taobao.message.chat.notification.inner;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public interface INotificationBanner {
    void initBanner(FrameLayout content, View.OnClickListener clickListener, PopupWindow.OnDismissListener dismissListener);

    void setDuration(int durationMs);

    void show();

    void dismiss();
}
