// Stand-in for the trade event bus's static post (obfuscated name f, detail SDK host, part P8's): posts an
// event on its page's bus, as EventCenter.post does.
package com.taobao.android.trade.event;

import android.content.Context;

public class f {

    public static void a(Context context, Event event) {
        EventCenter.post(context, event);
    }
}
