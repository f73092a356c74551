// Stand-in for the login SDK's remote switches (com.taobao.login4android.config.LoginSwitch): no switch is pushed here, so each takes its given default.
package com.taobao.login4android.config;

public class LoginSwitch {

    public static boolean getSwitch(String name, String defaultValue) {
        return Boolean.parseBoolean(defaultValue);
    }
}
