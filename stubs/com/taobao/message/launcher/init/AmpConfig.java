// Stand-in for the message launcher's channel config (app key and secret).
package com.taobao.message.launcher.init;

public class AmpConfig {
    public final String appKey;
    public final String appSecret;

    public AmpConfig(String appKey, String appSecret) {
        this.appKey = appKey;
        this.appSecret = appSecret;
    }
}
