// Stand-in for the mini-app engine (Triver, a host this build has not): starts the mini-app a link names. No
// engine runs in this build, so nothing starts and the link goes on to the app's own pages.
package com.alibaba.triver;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

public class a_2 {

    /** Whether the link was handed on to a started mini-app. */
    public static boolean a(Context context, Uri uri, Bundle startParams) {
        return false;
    }

    /** Whether the engine's web core is set up for a preloaded render; no engine runs here. */
    public static boolean a() {
        return false;
    }

    private static boolean appInfoCleaned;

    /** Whether the stored app infos were cleaned in this process. */
    public static boolean c() {
        return appInfoCleaned;
    }

    public static void a(boolean cleaned) {
        appInfoCleaned = cleaned;
    }
}
