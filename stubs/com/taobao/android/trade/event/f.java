// Stand-in for the trade event bus's static post (obfuscated name f, detail SDK host): posts an
// event on its page's bus, as EventCenter.post does; a(context) gives the page's poster, whose a(event) posts.
package com.taobao.android.trade.event;

import android.content.Context;

public class f {
    private final Context context;

    private f(Context context) {
        this.context = context;
    }

    public static f a(Context context) {
        return new f(context);
    }

    public void a(Event event) {
        EventCenter.post(context, event);
    }

    public static void a(Context context, Event event) {
        EventCenter.post(context, event);
    }
}
