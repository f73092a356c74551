// Stand-in for the PHA (progressive hybrid app) container: the pool of pre-rendered web views.
package com.taobao.pha.tb;

import android.content.Context;
import android.taobao.windvane.extra.uc.preRender.PreRenderWebView;

import java.util.Map;

public class a_2 {

    private static final a_2 INSTANCE = new a_2();

    public static a_2 b() {
        return INSTANCE;
    }

    /** A web view pre-rendered for the url, or null; nothing is pre-rendered here. */
    public PreRenderWebView a(String url, Context context, Map<String, String> params) {
        return null;
    }
}
