/*
 * Appends one URL-encoded key=value pair to a URL, joining with ? or & depending on whether the
 * URL already contains a question mark.
 */
package app.support;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlBuilder {

    public static transient volatile IpChange $ipChange;

    public static String appendParam(String url, String key, String value) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String)ipChange.ipc$dispatch("a.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;", new Object[]{url, key, value});
        }
        try {
            // A null or empty url is returned unchanged, with nothing appended.
            if (TextUtils.isEmpty(url)) {
                return url;
            }

            if (url.contains("?")) {
                // Only the value is encoded and the key goes in raw, so the value must be
                // non-null. For example, appending itemId with value "a b" to ".../sku" gives
                // ".../sku?itemId=a+b".
                url = url + "&" + key + "=" + URLEncoder.encode(value, "utf-8");
            } else {
                url = url + "?" + key + "=" + URLEncoder.encode(value, "utf-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;
    }
}
