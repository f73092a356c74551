// Stand-in for the immersion module's resource links (com.alibaba.android.immersion.common): the
// address of a picture the app keeps as a string resource.
package com.alibaba.android.immersion.common;

import com.taobao.tao.Globals;

public class ImageResUtil {

    public static String getResUrl(int resId) {
        return Globals.getApplication().getString(resId);
    }
}
