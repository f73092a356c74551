// Stand-in for the AliNav service interface (com.taobao.android.AliNavServiceInterface): gives a navigation builder for a context.
package com.taobao.android;

import android.content.Context;

public interface AliNavServiceInterface {
    AliNavInterface a(Context context);

    default AliNavInterface from(Context context) {
        return a(context);
    }
}
