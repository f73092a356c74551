// Stand-in for the trade event bus's entry point (obfuscated name f, detail SDK host, part P8's): the
// bus of a page context.
package com.taobao.android.trade.event;

import android.content.Context;

public class f {

    public static EventCenter a(Context context) {
        return EventCenter.from(context);
    }
}
