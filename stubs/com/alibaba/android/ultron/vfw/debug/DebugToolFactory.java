// Stand-in for the Ultron view framework's debug tool (com.alibaba.android.ultron.vfw.debug): debug
// builds get a tool that names the page it was made for.
package com.alibaba.android.ultron.vfw.debug;

import android.app.Activity;

public class DebugToolFactory {

    public static Object create(Activity activity) {
        return activity.getClass().getName();
    }
}
