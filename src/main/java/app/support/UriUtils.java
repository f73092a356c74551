/*
 * URL helpers: swapping the path of a URL string while keeping its query, rebuilding a Uri with
 * one query parameter placed first, and remembering the last share text in shared preferences.
 */
package app.support;

import android.net.Uri;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.foundation.utils.SharedPreferencesUtils;

public class UriUtils {
    
    public static transient volatile IpChange $ipChange;

    /**
     * 替换Url中的Path, 保留Url中的Query部分
     */
    public static String replacePathKeepQuery(String url, String newPath) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("a.(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;", new Object[]{url, newPath});
        }
        // The check is index > 0, so a url that starts with '?' keeps none of its query.
        // Everything before the '?', scheme and host included, is dropped; e.g. "a/b?x=1" with
        // "/c" gives "/c?x=1".
        int index = url.indexOf("?");
        return newPath + (index > 0 ? url.substring(index) : "");
    }

    public static Uri setQueryParameter(Uri uri, String key, String value) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (Uri) ipChange.ipc$dispatch("a.(Landroid/net/Uri;Ljava/lang/String;Ljava/lang/String;)Landroid/net/Uri;", new Object[]{uri, key, value});
        } else if (uri != null && !TextUtils.isEmpty(key)) {
            // The rebuilt Uri keeps scheme, authority and path but not the fragment. The new key
            // goes first, and existing names equal to it ignoring case are dropped; e.g.
            // "?A=2&b=1" with key a and value 3 gives "?a=3&b=1". A repeated name keeps only its
            // first value.
            Uri.Builder builder = new Uri.Builder();
            builder.scheme(uri.getScheme());
            builder.authority(uri.getAuthority());
            builder.path(uri.getPath());
            builder.appendQueryParameter(key, value);
            for (String name : uri.getQueryParameterNames()) {
                if (!key.equalsIgnoreCase(name)) {
                    builder.appendQueryParameter(name, uri.getQueryParameter(name));
                }
            }
            return builder.build();
        } else {
            return uri;
        }
    }

    public static boolean isSameAsLastShareText(String shareText) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("a.(Ljava/lang/String;)Z", new Object[]{shareText})).booleanValue();
        }
        // Compares case-insensitively with the stored text. A mismatch or empty input stores the
        // new text and returns false, so two calls with the same text give false and then true.
        String SP_KEY_LAST_SHARE_TEXT = SharedPreferencesUtils.getString("sp_file_name_message", "sp_file_name_share_text", "");
        if (TextUtils.isEmpty(shareText) || !shareText.equalsIgnoreCase(SP_KEY_LAST_SHARE_TEXT)) {
            SharedPreferencesUtils.putString("sp_file_name_message", "sp_file_name_share_text", shareText);
            return false;
        }
        return true;
    }
}
