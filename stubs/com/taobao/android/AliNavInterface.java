// Stand-in for the AliNav adapter interface (com.taobao.android.AliNavInterface): a navigation builder handed out by AliNavServiceInterface.
package com.taobao.android;

import android.net.Uri;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;

public interface AliNavInterface {
    /** withExtras */
    AliNavInterface a(Bundle bundle);

    /** forResult */
    AliNavInterface a(int requestCode);

    /** toUri */
    boolean a(String url);

    /** toUri */
    boolean a(Uri uri);

    default AliNavInterface withExtras(Bundle bundle) {
        return a(bundle);
    }

    default boolean toUrl(String url) {
        return a(url);
    }

    default boolean toUri(Uri uri) {
        return a(uri);
    }

    default boolean toUri(String url) {
        return a(url);
    }

    /** builds the Uri of a URL with extra parameters */
    Uri a(String uri, JSONObject extra);
}
