/*
 * Opens URLs through Nav, first rewriting one detail path to a new-detail path.
 */
package com.taobao.homeai.ariver;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.triver.kit.api.a_2;
import com.alibaba.triver.kit.api.proxy.IRouterProxy;
import com.taobao.android.nav.Nav;

public class RouterProxyImpl implements IRouterProxy {
    @Override
    public void openURL(Context activity, a_2 page, String url, Bundle options, Bundle fallbackOptions) {
        // For example, ".../iHomeLapp_Weex/detail?id=1" becomes ".../iHomeLapp/new-detail?id=1";
        // the pattern has no regex metacharacters, so replaceAll matches it literally.
        if (url.contains("/iHomeLapp_Weex/detail")) {
            url = url.replaceAll("/iHomeLapp_Weex/detail", "/iHomeLapp/new-detail");
        }
        // retry with escape allowed when no in-app route handles the url
        if (!Nav.from(activity).withOptions(options)
                .forResult(38138).toUri(url)) {
            // The second attempt keeps the same options and request code and differs only by
            // allowEscape.
            Nav.from(activity).withOptions(options)
                    .forResult(38138).allowEscape().toUri(url);
        }
    }
}
