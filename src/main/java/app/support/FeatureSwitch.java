package app.support;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.orange.OrangeConfig;

import java.util.List;

/**
 * Remote switches of the home feed, read from the "home_config" namespace.
 */
public class FeatureSwitch {

    public static boolean isSharedElementEnabled() {
        return "true".equalsIgnoreCase(OrangeConfig.getInstance().getConfig("home_config", "enable_shared_element", "false"));
    }

    /**
     * "*" allows every device model. Otherwise the value is a JSON array of model names.
     */
    public static boolean isSharedElementAllowed() {
        String models = OrangeConfig.getInstance().getConfig("home_config", "shared_element_white_list", "");
        if (TextUtils.equals("*", models)) {
            return true;
        }
        try {
            List<String> list = JSON.parseArray(models, String.class);
            return list != null && list.contains(Build.MODEL);
        } catch (Exception e) {
            return false;
        }
    }

    /** The signed-in user is in home_config's "white_list" (a JSON array of user ids). */
    public static boolean isInWhiteList() {
        return isListed("white_list");
    }

    /** The signed-in user is in home_config's "new_feature_users" (a JSON array of user ids). */
    public static boolean isInNewFeatureList() {
        return isListed("new_feature_users");
    }

    private static boolean isListed(String key) {
        String userId = com.taobao.login4android.Login.getUserId();
        try {
            List<String> users = JSON.parseArray(OrangeConfig.getInstance().getConfig("home_config", key, "[]"), String.class);
            return !TextUtils.isEmpty(userId) && users != null && users.contains(userId);
        } catch (Exception e) {
            return false;
        }
    }

    public static String getUserNick() {
        return com.taobao.login4android.Login.getNick();
    }
}
