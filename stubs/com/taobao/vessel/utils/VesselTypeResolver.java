// Stand-in for the Vessel container's type detection (com.taobao.vessel.utils): a URL asking for Weex (wh_weex=true) or naming a .js bundle is a Weex page, any other a web page.
package com.taobao.vessel.utils;

import android.net.Uri;
import android.text.TextUtils;

public class VesselTypeResolver {

    public static VesselType detectType(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        if ("true".equals(uri.getQueryParameter("wh_weex")) || (path != null && path.endsWith(".js"))) {
            return VesselType.Weex;
        }
        return VesselType.H5;
    }
}
