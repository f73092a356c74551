/*
 * Keys stream fetch calls by the host of the url field in the first parameter object; save does
 * nothing.
 */
package app.support;

import android.net.Uri;

import com.alibaba.fastjson.JSONObject;

public class StreamDetector implements KeyedItem {
    @Override
    public void save(Object o) {
        return;
    }

    @Override
    public String keyOf(Object o) {
        return getStreamHost((WeexModuleAuthContext) o);
    }

    public String getStreamHost(WeexModuleAuthContext ctx) {
        String host = null;
        if (ctx != null && ctx.params != null) {
            // A missing parameter object or url gives null. For a relative url, the parsed host
            // can also be null.
            JSONObject jsonObject = ctx.params.getJSONObject(0);
            if (jsonObject == null) {
                return null;
            }
            String url = jsonObject.getString("url");
            if (url == null) {
                return null;
            }
            Uri uri = Uri.parse(url);
            WopcLogger.logDebug("[StreamDetector]", "stream fetch url:" + url);
            return uri.getHost();
        }
        return host;
    }
}
