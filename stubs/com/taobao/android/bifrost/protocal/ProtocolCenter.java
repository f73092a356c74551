// Stand-in for the Bifrost kit protocol layer: the entry that runs protocol calls (image loads) and gives the login protocol.
package com.taobao.android.bifrost.protocal;

import android.widget.ImageView;

import java.util.Map;

import app.support.AppRuntime;
import app.support.ImageLoader2;

public class ProtocolCenter {

    private static final ProtocolCenter INSTANCE = new ProtocolCenter();

    public static ProtocolCenter getInstance() {
        return INSTANCE;
    }

    public static AppRuntime getLoginProtocol() {
        return ServiceLocator.getConfigProvider();
    }

    /** Loads the image url into the "imageView" of params through the registered image loader. */
    public void execute(String url, Map<String, Object> params, Object callback) {
        ImageLoader2 loader = ServiceLocator.getSessionProvider();
        Object view = params == null ? null : params.get("imageView");
        if (loader != null && view instanceof ImageView) {
            loader.loadImage((ImageView) view, url);
        }
    }
}
