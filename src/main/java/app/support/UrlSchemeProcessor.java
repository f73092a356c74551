/*
 * Implements a(url) for the f interface. Ordinary URLs go through i.a().a, and the original is
 * kept when that returns nothing. Empty URLs, "javascript:" URLs and about:blank pass through
 * untouched. If anything throws, a protocol-relative URL gets an http scheme.
 */
package app.support;

import android.taobao.windvane.util.l;
import android.taobao.windvane.webview.f;
import android.text.TextUtils;

import anet.channel.strategy.i;

public class UrlSchemeProcessor implements f {
    @Override
    public String a(String url) {
        try {
            if (!TextUtils.isEmpty(url) && !url.startsWith("javascript:") && !url.equals("about:blank")) {
                String newUrl = i.a().a(url);
                if (TextUtils.isEmpty(newUrl)) {
                    return url;
                }

                return newUrl;
            }

            return url;
        } catch (Throwable e) {
            l.e("WVSchemeProcessor", "Can not dealUrlScheme : " + url);
            if (url.startsWith("//")) {
                url = url.replaceFirst("//", "http://");
            }

            return url;
        }
    }
}
