/*
 * A portal entry that opens a configured settings page and adds to its URL whether the current
 * user is a designer. A tap with a valid session navigates at once. Otherwise it starts login and
 * navigates from the login callback's onStart hook. Both paths build the URL through
 * appendIsDesignerToUrl.
 */
package com.taobao.homeai.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.taobao.android.nav.Nav;
import com.taobao.homeai.beans.impl.LoginHelper;
import com.taobao.homeai.utils.AppConfigUtil;
import com.taobao.homeai.utils.HomeUserManager;
import com.taobao.homeai.utils.UriUtils;
import com.taobao.tphome.R;

import app.support.AppContextHolder;
import app.support.PageCallback;

public class SettingPortalWidget extends BasePortalWidget {

    public SettingPortalWidget(Context context) {
        super(context);
    }

    public SettingPortalWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SettingPortalWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SettingPortalWidget(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public int getIcon() {
        return R.drawable.ihome_global_setting;
    }

    @Override
    public CharSequence getText() {
        return "设置";
    }

    @Override
    public int getRedDotGroup() {
        return 12;
    }

    @Override
    public void triggerAction() {
        // The session check decides between navigating now and logging in first.
        if (LoginHelper.getInstance().isSessionValid()) {
            // The URL is read from app config on every tap, so a changed config value applies on
            // the next tap.
            Nav.from(AppContextHolder.getContext())
                    .toUri(appendIsDesignerToUrl(AppConfigUtil.getConfig(R.string.user_info_setting_url_from_activity, "my_home_android_resource_config")));
        } else {
            // Only onStart navigates, because onStop and onRefresh are empty.
            LoginHelper.getInstance().loginWithCallback(true, new PageCallback() {
                @Override
                public void onStart() {
                    Nav.from(AppContextHolder.getContext())
                            .toUri(appendIsDesignerToUrl(AppConfigUtil.getConfig(R.string.user_info_setting_url_from_activity, "my_home_android_resource_config")));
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

    /**
     * String.valueOf turns the boolean into "true" or "false", so a designer's URL ends up with
     * isDesigner=true.
     */
    private String appendIsDesignerToUrl(String url) {
        Uri uri = Uri.parse(url);

        return UriUtils.appendOrReplaceQueryParam(uri, "isDesigner", String.valueOf(HomeUserManager.getInstance().isDesigner()));
    }
}
