/*
 * Portal button that opens the user's own panel, showing only an icon. triggerAction records a
 * click and, when the session is valid, navigates at once; otherwise it starts login and navigates
 * from the login callback half a second later. dispatchDraw records one exposure event per
 * instance shortly after the first draw. getRedDotGroup gives the base widget the fixed group
 * number 11.
 */
package com.taobao.homeai.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.taobao.android.nav.Nav;
import com.taobao.homeai.beans.impl.LoginHelper;
import com.taobao.homeai.utils.EventTrackUtils;
import com.taobao.tphome.R;
import com.ut.mini.UTPageHitHelper;

import app.support.PageCallback;

public class MinePortalWidget extends BasePortalWidget {
    public MinePortalWidget(Context context) {
        super(context);
    }

    public MinePortalWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MinePortalWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MinePortalWidget(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public CharSequence getText() {
        // Empty text, so only the icon from getIcon is shown.
        return "";
    }

    @Override
    public int getIcon() {
        return R.drawable.ihome_global_mine;
    }

    public boolean back() {
        // Always returns false.
        return false;
    }

    @Override
    public void triggerAction() {
        // Recorded before the login check, so abandoned logins still count as clicks.
        EventTrackUtils.trackClickEvent(UTPageHitHelper.getInstance().getCurrentPageName(), "wholemy", null);
        final LoginHelper loginManager = LoginHelper.getInstance();
        if (loginManager.isSessionValid()) {
            show();
        } else {
            loginManager.loginWithCallback(true, new PageCallback() {
                @Override
                public void onStart() {
                    // open the page shortly after login succeeds
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            show();
                        }
                    }, 500);
                }

                @Override
                public void onStop() {
                }

                @Override
                public void onRefresh() {
                }
            });
        }
    }

    private void show() {
        // Opens a fixed in-app URI with no config lookup and no second click event.
        Nav.from(getContext()).toUri("ihome://m.ihome.com/minePanel");
    }

    @Override
    public int getRedDotGroup() {
        return 11;
    }

    /**
     * Set before posting, so the exposure event below is queued at most once per instance.
     */
    private boolean hasReported = false;

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (!hasReported) {
            hasReported = true;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventTrackUtils.trackOriginalEvent(UTPageHitHelper.getInstance().getCurrentPageName(), "wholemy", null);
                }
            }, 50);
        }
        // Always reached, so the children draw on every pass.
        super.dispatchDraw(canvas);
    }
}
