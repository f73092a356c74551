// Stand-in for the APM SDK's config entry (com.taobao.application.common.CommonConfig): the app preferences
// that c.a() keeps for this run.
package com.taobao.application.common;

public class CommonConfig {

    public static AppPreferences getPreferences() {
        return c.a();
    }
}
