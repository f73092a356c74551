/*
 * Decides whether the home feature is on. It is never on below Android O and always on in debug
 * builds; otherwise a home_config switch decides, followed by white-list and beta-user checks.
 */
package com.taobao.android.cmykit.utils;

import android.os.Build;
import android.text.TextUtils;

import com.taobao.android.cmykit.R;
import com.taobao.homeai.AppConfig;
import com.taobao.homeai.utils.ResourceConfig;

import app.support.FeatureSwitch;

public class HomeFeatureUtils {
    public static boolean isHomeFeatureEnabled() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return false;
        if (AppConfig.isDebug)
            return true;

        boolean enabled = ResourceConfig.getBooleanWithNamespace(R.bool.enable_home_feature, "home_config");
        if(enabled) {
            // decide in new feature white list
            enabled = FeatureSwitch.isInWhiteList() || FeatureSwitch.isInNewFeatureList();

            // decide in beta user list
            String[] beta_users = ResourceConfig.getStringArrayWithNamespace(R.array.beta_users, "home_config");
            // When a beta list is configured, it replaces the white-list result. Only a non-empty
            // nick that exactly equals an entry enables the feature; for example, nick "a" with
            // list ["a","b"] gives true even if the white-list checks returned false.
            if(beta_users != null) {
                String nick = FeatureSwitch.getUserNick();
                if(TextUtils.isEmpty(nick)) return false;
                for(int i=0; i<beta_users.length; i++) {
                    if(nick.equals(beta_users[i])) return true;
                }
                return false;
            }
        }
        return enabled;
    }
}
