package com.taobao.homeai.message.util;

import android.view.View;
import android.widget.TextView;

/**
 * Shows a conversation's unread count: the number (99+ above 99) while there are unread messages,
 * nothing otherwise. The badge view, when given, is the plain dot and stays hidden.
 */
public class UnreadCountUtil {

    public static void setUnreadCount(TextView badgeView, TextView countView, int unreadCount) {
        if (badgeView != null) {
            badgeView.setVisibility(View.GONE);
        }
        if (unreadCount > 0) {
            countView.setText(unreadCount > 99 ? "99+" : String.valueOf(unreadCount));
            countView.setVisibility(View.VISIBLE);
        } else {
            countView.setVisibility(View.GONE);
        }
    }
}
