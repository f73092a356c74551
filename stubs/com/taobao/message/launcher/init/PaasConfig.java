// Stand-in for the message launcher's BC channel config.
package com.taobao.message.launcher.init;

public class PaasConfig {
    public final String signKey;
    public final int env;
    public final String appKey;

    public PaasConfig(String signKey, int env, String appKey) {
        this.signKey = signKey;
        this.env = env;
        this.appKey = appKey;
    }
}
