// Stand-in for the mini-app engine (Triver kit, a host this build has not): the host's look of the authorisation
// dialogs; the app gives the implementation through RVProxy.
package com.alibaba.triver.kit.api.proxy;

import android.content.Context;
import android.graphics.drawable.Drawable;

public interface IAuthUIProxy {
    /** The background of the grant button, or null for the default. */
    Drawable getAuthGrantBgDrawable(Context context);
}
