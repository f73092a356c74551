// Stand-in for the Weex rendering engine: the page instance a Weex page fragment holds, the instance the render
// engine's pieces look up by id. It keeps the page's performance counts and stats.
package com.taobao.weex;

import android.content.Context;
import android.net.Uri;

import com.taobao.weex.common.WXPerformance;
import com.taobao.weex.performance.WXInstanceApm;

public class l extends WXSDKInstance {

    private final WXPerformance performance = new WXPerformance();
    private final WXInstanceApm apm = new WXInstanceApm();

    public l(Context context) {
        super(context);
    }

    /** The url a resource of the given type is loaded from. */
    public Uri a(Uri uri, String type) {
        return rewriteUri(uri, type);
    }

    /** The page's performance counts. */
    public WXPerformance ar() {
        return performance;
    }

    /** The page's performance stats. */
    public WXInstanceApm as() {
        return apm;
    }
}
