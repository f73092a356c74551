// Stand-in for the Weex rendering engine: the page instance a Weex page fragment holds.
package com.taobao.weex;

import android.content.Context;

public class l extends WXSDKInstance {

    public l(Context context) {
        super(context);
    }

    /** Destroys the instance. */
    public void d() {
        markDestroyed();
    }
}
