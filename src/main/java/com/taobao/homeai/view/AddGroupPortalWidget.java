/*
 * Portal button that opens the create-group page, showing only an icon. triggerAction records a
 * click and, when the session is valid, calls show at once; otherwise it starts login and calls
 * show from the login callback half a second later. show records a second click, picks the page
 * URL from app config or a built-in default chosen by environment, and navigates there.
 * dispatchDraw records one exposure event per instance shortly after the first draw.
 */
package com.taobao.homeai.view;

import android.content.Context;
import android.graphics.Canvas;
import android.taobao.mulitenv.EnvironmentSwitcher;
import android.util.AttributeSet;

import com.taobao.android.nav.Nav;
import com.taobao.homeai.AppPackageInfo;
import com.taobao.homeai.beans.impl.LoginHelper;
import com.taobao.homeai.utils.AppConfigUtil;
import com.taobao.homeai.utils.EventTrackUtils;
import com.taobao.tao.util.StringUtil;
import com.taobao.tphome.R;
import com.ut.mini.UTPageHitHelper;

import app.support.PageCallback;

public class AddGroupPortalWidget extends BasePortalWidget {
    public AddGroupPortalWidget(Context context) {
        super(context);
    }

    public AddGroupPortalWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AddGroupPortalWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AddGroupPortalWidget(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public CharSequence getText() {
        // Empty text, so the portal shows only the icon from getIcon.
        return "";
    }

    @Override
    public int getIcon() {
        return R.drawable.ihome_global_add_group;
    }

    @Override
    public void triggerAction() {
        // Recorded before the login check, so it counts even when the user then drops out of
        // login.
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
        // Recorded only when the page is actually opened, separate from the click logged in
        // triggerAction.
        EventTrackUtils.trackClickEvent(UTPageHitHelper.getInstance().getCurrentPageName(), "wholeAddGroup", null);
        String url;
        // A non-empty configured URL is used in every environment; only when it is empty does the
        // environment decide between the two built-in pages.
        String preReleaseUrl = AppConfigUtil.getString(R.string.discoveryAddGroupPreUrl, "ihome_app_config");
        // The switcher's index is compared with the PRODUCT constant's ordinal, so it relies on
        // both sharing the same order.
        if (EnvironmentSwitcher.getCurrentEnvIndex() == AppPackageInfo.Env.PRODUCT.ordinal()){
            // 线上
            url = StringUtil.isEmpty(preReleaseUrl) ? "https://market.m.mall.example/app/mtb/ihome-app/pages/create-group-status?wh_weex=true&wx_navbar_hidden=true" : preReleaseUrl;
        } else {
            // 测试、预发、日常
            url = StringUtil.isEmpty(preReleaseUrl) ? "https://market.pre.mall.example/app/mtb/ihome-app/pages/create-group-status?wh_weex=true&wx_navbar_hidden=true" : preReleaseUrl;
        }

        // Navigation uses the view's context, so the widget must be attached to a context that can
        // start pages.
        Nav.from(getContext()).toUri(url);
    }

    /**
     * Per-instance flag; it is set before posting, so repeated draws never queue a second exposure
     * event.
     */
    private boolean hasReported = false;

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (!hasReported) {
            hasReported = true;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventTrackUtils.trackOriginalEvent(UTPageHitHelper.getInstance().getCurrentPageName(), "wholeAddGroup", null);
                }
            }, 50);
        }
        // Called on every draw whatever the flag says, so the children still render.
        super.dispatchDraw(canvas);
    }
}
