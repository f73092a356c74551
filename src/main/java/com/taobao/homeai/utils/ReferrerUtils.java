/*
 * Two helpers: one picks a referrer from an Intent's extras with a fallback, and the other tests
 * whether a Uri uses the http or https scheme.
 */
package com.taobao.homeai.utils;

import android.content.Intent;
import android.net.Uri;

import com.android.alibaba.ip.runtime.IpChange;

/**
 * 类说明：referrer处理工具类
 *
 */

public class ReferrerUtils {
    public static transient volatile IpChange $ipChange;

    /**
     * 获取input中的referrer，如果不存在则返回默认值
     *
     * @param defaultReferrer 默认referrer
     * @param intent          输入intent
     * @return referrer
     */
    public static String getReferrerUrl(String defaultReferrer, Intent intent) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("a.(Ljava/lang/String;Landroid/content/Intent;)Ljava/lang/String;", new Object[]{defaultReferrer, intent});
        }
        // Prefers "weex_original_url" over "URL_REFERER_ORIGIN". No extras, a missing key, a null
        // intent or a non-String value leave referrer null, since any exception is swallowed, so
        // defaultReferrer is returned.
        String referrer = null;
        try {
            referrer = intent.getExtras() == null ? null : intent.hasExtra("weex_original_url") ? (String) intent.getExtras().get("weex_original_url") : (String) intent.getExtras().get("URL_REFERER_ORIGIN");
        } catch (Exception e) {
        }

        return referrer == null ? defaultReferrer : referrer;
    }

    public static boolean isHttpUrl(Uri hrefUri) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("a.(Landroid/net/Uri;)Z", new Object[]{hrefUri})).booleanValue();
        }
        // The scheme comparison is case-sensitive, so "HTTP" returns false; a null Uri also
        // returns false.
        return hrefUri != null && ("https".equals(hrefUri.getScheme()) || "http".equals(hrefUri.getScheme()));
    }
}
