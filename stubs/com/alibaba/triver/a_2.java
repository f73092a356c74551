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
}
