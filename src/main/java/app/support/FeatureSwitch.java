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
}
