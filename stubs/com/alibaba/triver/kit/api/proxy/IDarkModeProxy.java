// Stand-in for the mini-app engine (Triver kit, a host this build has not): the host's dark mode; the app gives the
// implementation through RVProxy.
package com.alibaba.triver.kit.api.proxy;

import android.app.Dialog;
import android.content.Context;

public interface IDarkModeProxy {
    boolean isDarkModeEnable(Context context);

    void enableAutoDark(Dialog dialog);
}
