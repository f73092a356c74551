// Stand-in for the mini-app engine (Triver kit, a host this build has not): the proxy that opens a URL for a
// mini-app page; the app gives the implementation.
package com.alibaba.triver.kit.api.proxy;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.triver.kit.api.a_2;

public interface IRouterProxy {

    void openURL(Context context, a_2 page, String url, Bundle options, Bundle fallbackOptions);
}
