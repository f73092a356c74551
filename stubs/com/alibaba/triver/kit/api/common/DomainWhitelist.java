// Stand-in for the Triver kit's list of trusted domains a mini-app may load from: the list is the engine's and is not
// here, so no URL is trusted.
package com.alibaba.triver.kit.api.common;

import com.alibaba.ariver.app.api.App;

public class DomainWhitelist {

    public static boolean isTrustedUrl(String url, App app, String pluginId) {
        return false;
    }
}
