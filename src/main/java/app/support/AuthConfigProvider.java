/*
 * Answers auth config lookups from OrangeConfig. Two known keys map to remote string values that
 * default to "false", and any other key yields null.
 */
package app.support;

import com.taobao.orange.OrangeConfig;

public class AuthConfigProvider implements com.taobao.wopccore.service.AuthConfigService {
    @Override
    public String a(String s) {
        if ("weex_validate_strict".equals(s)) {
            return OrangeConfig.getInstance().getConfig("js_bridge_auth_config", "wx_module_auth", "false");
        } else if ("closeAuth".equals(s)) {
            return OrangeConfig.getInstance().getConfig("group_wopc_important", "closeAuth", "false");
        }
        return null;
    }
}
