/*
 * Startup hook: turns off WXRenderUI.SO_DEBUG_ON and gives RenderSdkManager the application and a
 * WeexImageAdapter.
 */
package app.support;

import android.app.Application;

import com.taobao.weex.render.bridge.WXRenderUI;

public class RenderInitializer {
    public static void init(Application application) {
        WXRenderUI.SO_DEBUG_ON = false;
        RenderSdkManager.getInstance().setApplication(application).setConfig(new WeexImageAdapter());
    }
}
