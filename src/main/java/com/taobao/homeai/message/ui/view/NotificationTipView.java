/*
 * Shows a tip banner inside this frame when a stored preference still allows it and the device
 * reports no network connection, and hides it otherwise. The check runs when a caller attaches the
 * view, on every window visibility change, and after the user dismisses the tip. One button turns
 * the tip off for good through the preference, and the other opens the system notification
 * settings.
 */
package com.taobao.homeai.message.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.homeai.foundation.utils.LtNetWorkUtils;
import com.taobao.homeai.foundation.utils.NetworkUtils2;
import com.taobao.homeai.foundation.utils.SharedPreferencesUtils;

public class NotificationTipView extends FrameLayout implements View.OnClickListener {
    private View mTipLayout;
    private ViewGroup mContainer;

    public NotificationTipView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public NotificationTipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NotificationTipView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflated once with no parent; checkShowTip later adds or removes this same instance as
        // the frame's child.
        mTipLayout = LayoutInflater.from(context).inflate(R.layout.view_notification_tips_layout, null);
        mTipLayout.findViewById(R.id.tip_nomore).setOnClickListener(this);
        mTipLayout.findViewById(R.id.tip_set).setOnClickListener(this);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Re-runs the check so the tip appears or disappears as the network state or the
        // preference changes while the view is attached.
        checkShowTip();
    }

    public void setNotificationTip(FrameLayout container, float topMargin) {
        // The view is attached only while the tip is showing; otherwise the container is left
        // untouched and mContainer is not recorded.
        if(!checkShowTip()) return;

        mContainer = container;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // The cast truncates, so a topMargin of 12.7 gives a 12 pixel margin.
        params.topMargin = (int) topMargin;

        mContainer.addView(NotificationTipView.this, params);
    }

    public boolean checkShowTip() {
        if (SharedPreferencesUtils.getBoolean4("ihome", "message_notification_tip", true)
                && !LtNetWorkUtils.isNetworkConnected(getContext())) {
            // Clearing all children first keeps the tip layout from being added twice, since
            // adding a view that already has a parent throws.
            removeAllViews();
            addView(mTipLayout);
            return true;
        } else {
            removeView(mTipLayout);
            return false;
        }
    }

    private void nomoreShowTip() {
        SharedPreferencesUtils.putBoolean("ihome", "message_notification_tip", false);
        checkShowTip();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tip_nomore) {
            nomoreShowTip();
        } else if (id == R.id.tip_set){
            NetworkUtils2.openNotificationSettings(v.getContext());
        }
    }
}
