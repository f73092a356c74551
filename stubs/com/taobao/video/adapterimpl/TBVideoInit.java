// Stand-in for the short-video SDK's adapter set-up (com.taobao.video.adapterimpl.TBVideoInit):
// there is no player engine to set up.
package com.taobao.video.adapterimpl;

import android.content.Context;

public class TBVideoInit {

    public static void init(Context context) {
    }
}
