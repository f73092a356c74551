/*
 * Shows a banner that asks the user to turn on system notifications, and limits how often it
 * appears. init inflates the banner once. checkShowTip decides from a shared-preferences record of
 * the last show date and the show count, plus whether notifications are enabled, and then either
 * inserts the banner into this view or removes it. setNotificationTip runs that check and only
 * then adds this view to the container. setParent attaches and fills it without any check and
 * clears mIsNoficationOpen, so later checks fail at once.
 */
package com.taobao.homeai.biz.notification;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.foundation.utils.NetworkUtils2;
import com.taobao.homeai.foundation.utils.SharedPreferencesUtils;

import java.util.Date;

import app.support.CommonUtils2;

public class NotificationTipView extends FrameLayout implements View.OnClickListener {
    public static transient volatile IpChange $ipChange;

    /**
     * Private and never assigned in this class, so it stays false. The close button then keeps its
     * XML state and gets no listener, and checkShowTip skips the stored opt-out flag.
     */
    private static boolean CAN_CLOSE = false;

    private ViewGroup mContainer;
    private FrameLayout mTipLayout;
    private TextView mTipView;
    private TextView mMainTipView;
    private TextView mBtnView;

    private float mTopMarginPx;

    /**
     * Starts true. setParent clears it and setNotificationTip sets it again after a passing check.
     * While it is false, checkShowTip returns false without touching the children.
     */
    private boolean mIsNoficationOpen = true;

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
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("init.(Landroid/content/Context;)V", new Object[]{this, context});
            return;
        }
        mTipLayout = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.freeshipping_notification_tip, null);
        if (CAN_CLOSE) {
            mTipLayout.findViewById(R.id.fs_notification_close).setVisibility(View.VISIBLE);
            mTipLayout.findViewById(R.id.fs_notification_close).setOnClickListener(this);
        }

        mTipView = (TextView) mTipLayout.findViewById(R.id.fs_notification_tv);
        mMainTipView = (TextView) mTipLayout.findViewById(R.id.fs_notification_message);
        mBtnView = (TextView) mTipLayout.findViewById(R.id.fs_notification_btn);
    }

    @Override
    public void onClick(View v) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
        }
    }

    public void setMainTipText(String tip) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setMainTipText.(Ljava/lang/String;)V", new Object[]{this, tip});
            return;
        }
        // TextUtils.isEmpty treats null and empty text alike, so either hides the line with GONE,
        // which also frees its space. Any other text makes the line visible again.
        if (!TextUtils.isEmpty(tip)) {
            mMainTipView.setVisibility(View.VISIBLE);
            mMainTipView.setText(tip);
        } else {
            mMainTipView.setVisibility(View.GONE);
        }
    }

    public void setTipText(String tip) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setTipText.(Ljava/lang/String;)V", new Object[]{this, tip});
            return;
        }
        if (!TextUtils.isEmpty(tip)) {
            mTipView.setVisibility(View.VISIBLE);
            mTipView.setText(tip);
        } else {
            mTipView.setVisibility(View.GONE);
        }
    }

    public void setBtnText(String btn) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setBtnText.(Ljava/lang/String;)V", new Object[]{this, btn});
            return;
        }
        mBtnView.setText(btn);
    }

    public boolean setParent(FrameLayout container, float topMarginPx) {
        IpChange change = $ipChange;
        if (change != null) {
            return (Boolean) change.ipc$dispatch("setParent.(Landroid/widget/FrameLayout;F)Z",
                    new Object[]{this, container, new Float(topMarginPx)});
        }
        if (this.getParent() != null) {
            ((ViewGroup) this.getParent()).removeView(this);
        }

        mContainer = container;
        mContainer.addView(this);

        this.removeAllViews();
        addView();
        mIsNoficationOpen = false;
        return true;
    }

    public boolean setNotificationTip(FrameLayout container, float topMarginPx) {
        IpChange change = $ipChange;
        if (change != null) {
            return (Boolean) change.ipc$dispatch("setNotificationTip.(Landroid/widget/FrameLayout;F)Z",
                    new Object[]{this, container, new Float(topMarginPx)});
        }
        // A successful check has already inserted the banner and recorded the show, so a false
        // return leaves the container untouched.
        if (!checkShowTip()) {
            return false;
        }

        mContainer = container;
        mTopMarginPx = topMarginPx;
        mContainer.addView(this);
        mIsNoficationOpen = true;
        return true;
    }

    public boolean checkShowTip() {
        IpChange change = $ipChange;
        if (change != null) {
            return (Boolean) change.ipc$dispatch("checkShowTip.()Z", new Object[]{this});
        }
        if (!mIsNoficationOpen) {
            return false;
        }

        boolean showByLocation = true;
        if (CAN_CLOSE) {
            // Opt-out flag written by nomoreShowTip; a missing entry counts as true.
            showByLocation = SharedPreferencesUtils.getBoolean("ihome", "message_notification_tip", true);
        }
        boolean res = showByLocation;
        // With the defaults of 0 on a first run, the epoch becomes the last date, which gives a
        // positive day gap with a count of 0, so the tip qualifies.
        long lastDate = SharedPreferencesUtils.getLong2("ihome", "last_pop_notification_tip_date", 0L);
        int count = SharedPreferencesUtils.getInt2("ihome", "pop_notification_tip_count", 0);
        try {
            Date curren = new Date();
            long days = CommonUtils2.daysBetween(new Date(lastDate), curren);
            // Example: last shown yesterday with a count of 4 gives days = 1 and 4 < 5, so res is
            // true and the count becomes 5; the next day 5 < 5 fails. A second try on the same day
            // gives 0 days and also fails. If daysBetween throws, res keeps the value of
            // showByLocation.
            res = (days > 0 && count < 5 && showByLocation);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Shown at most once a day, up to five times, while notifications are disabled
        if (res) {
            // When notifications are already enabled, the code falls through and removes the
            // banner below, and neither the date nor the count changes.
            if (!NetworkUtils2.isNotificationEnabled(getContext())) {
                // Clearing first keeps mTipLayout from being added while it is still a child of
                // this view.
                this.removeAllViews();
                addView();
                SharedPreferencesUtils.putLong("ihome", "last_pop_notification_tip_date", System.currentTimeMillis());
                SharedPreferencesUtils.putInt("ihome", "pop_notification_tip_count", count + 1);
                return true;
            }
        }
        // Every failing path that gets past the mIsNoficationOpen check ends here, taking out a
        // banner shown earlier.
        removeView(mTipLayout);
        return false;
    }

    private void addView() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("addView.()V", new Object[]{this});
            return;
        }
        // Width -1 is MATCH_PARENT and the banner is 90 dp tall with 20 dp side margins; the float
        // top margin is truncated, so 45.7 px becomes 45.
        LayoutParams params = new LayoutParams(-1, CommonUtils2.dpToPx(getContext(), 90.0F));
        params.topMargin = (int) mTopMarginPx;
        params.leftMargin = CommonUtils2.dpToPx(getContext(), 20.0F);
        params.rightMargin = CommonUtils2.dpToPx(getContext(), 20.0F);
        addView(mTipLayout, params);
    }

    public void openNotificationSetting() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("openNotificationSetting.()V", new Object[]{this});
            return;
        }
        NetworkUtils2.openNotificationSettings(getContext());
    }

    public void nomoreShowTip() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("nomoreShowTip.()V", new Object[]{this});
            return;
        }
        SharedPreferencesUtils.putBoolean("ihome", "message_notification_tip", false);
        // The recheck takes the banner away when the check now fails; the stored false is read
        // only while CAN_CLOSE is true.
        checkShowTip();
    }

    /**
     * Always throws InstantReloadException, naming the requested method and its hash code.
     */
    public static Object ipc$super(NotificationTipView view, String methodName, Object... args) throws InstantReloadException {
        methodName.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName,
                Integer.valueOf(methodName.hashCode()), "com/taobao/homeai/biz/notification/NotificationTipView"));
    }
}
