/*
 * Forwards in-app link building to AppConfig.buildUrl, so both produce the same scheme and host.
 */
package com.taobao.homeai;

/**
 * 类说明：应用内链接，同 AppConfig.buildUrl
 */
public class HAConfig {

    public static String buildUrl(String path) {
        return AppConfig.buildUrl(path);
    }
}
