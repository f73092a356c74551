/*
 * Exposes an EventMarker that only classes in this package can assign. It is null until one does.
 */
package com.taobao.zcache;

import app.support.EventMarker;

public class ZCacheHolder {

    static EventMarker delegate;

    public static EventMarker getDelegate() {
        return delegate;
    }

}
