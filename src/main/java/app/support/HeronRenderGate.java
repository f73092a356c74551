/*
 * Decides whether a page URL should use Heron rendering. It checks, in order, for Lollipop or
 * later, a non-empty URL, the remote switch, the URL marker and render SDK initialization, and on
 * success applies the render-log switch.
 */
package app.support;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.aliweex.c;
import com.taobao.weex.render.bridge.WXRenderUI;

public class HeronRenderGate {
    public static final String RENDER_TYPE_HERON = "wx_heron=true";

    public static boolean isHeronEnabled(String url) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }

        if (TextUtils.isEmpty(url)) {
            return false;
        }

        c config = com.alibaba.aliweex.b.a().m();
        if (config == null) {
            return false;
        }

        String heronSwitch = config.getConfig("WXHeronSDKConfig", "wx_heron_switch", "on");
        if (!TextUtils.equals(heronSwitch, "on")) {
            return false;
        }

        // The index must be above 0, so a URL that starts with the marker or lacks it is refused;
        // "page?wx_heron=true" gives 5 and passes.
        if (url.indexOf(RENDER_TYPE_HERON) <= 0) {
            return false;
        }

        if (!RenderSdkManager.getInstance().isInitialized()) {
            // When initialization happens here, its result is returned directly, so the log switch
            // is not applied on that call.
            return RenderSdkManager.getInstance().ensureInitialized();
        }

        if (TextUtils.equals(config.getConfig("WXHeronSDKConfig", "wx_heron_log_switch", "off"), "on")) {
            WXRenderUI.getInstance().openRenderLog(true);
        } else {
            WXRenderUI.getInstance().openRenderLog(false);
        }

        return true;
    }
}
