/*
 * Starts an activity for a link URL when the supplied key equals TAOBAO_KEY; any other key does
 * nothing, and a failed launch is only logged.
 */
package com.taobao.tphome.growth.link;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.log.TLog;

public class LinkNavigator {

    /**
     * When this field is non-null, openLink hands its arguments to it and skips its own body; the
     * instanceof test is false for null.
     */
    public static transient volatile IpChange $ipChange;
    public static final String TAOBAO_KEY = "YOUR_TAOBAO_APP_KEY";
    public static final String DEFAULT_MAIN_ACTIVITY = "com.taobao.tphome.homepage.MainActivity";
    public static String appKey;
    public static String fallbackUrl = null;

    // Opens the link directly only when it targets the Taobao app key.
    public static void openLink(String appKey, String linkUrl, Context context) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("a.(Ljava/lang/String;Ljava/lang/String;Landroid/content/Context;)V", new Object[]{appKey, linkUrl, context});
        } else if (TAOBAO_KEY.equals(appKey)) {
            try {
                // The intent has no action or component, so the system resolves the target
                // activity from the parsed URI alone.
                Intent linkIntent = new Intent();
                linkIntent.setData(Uri.parse(linkUrl));
                // NEW_TASK lets startActivity work when the context is not an Activity, for
                // example an application context.
                linkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(linkIntent);
            } catch (Exception e) {
                // Failures such as no matching activity for the URI are logged and not rethrown,
                // so callers never see an exception from here.
                TLog.loge("LinkConfig", e.toString());
            }
        }
    }
}
