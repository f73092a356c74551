package com.taobao.android.detail.core.open;

import android.content.Context;

/**
 * The detail page's data protocol. This app's detail page renders its modules with the Ultron engine
 * (tphome detail's ultronengine), so the protocol is Ultron.
 */
public class ProtocolManager {

    private static final ProtocolManager INSTANCE = new ProtocolManager();

    public static ProtocolManager getInstance(Context context) {
        return INSTANCE;
    }

    public ProtocolType getProtocolType() {
        return ProtocolType.TYPE_ULTRON;
    }
}
