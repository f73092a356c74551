// Stand-in for the message ui kit's media check: a picked picture or video over its size limit is refused with a
// toast.
package com.taobao.message.uikit.util;

import android.app.Activity;
import android.widget.Toast;

import com.taobao.message.uikit.media.query.bean.ImageItem;

public class MediaChecker {
    private final long maxImageSize;
    private final long maxVideoSize;

    public MediaChecker(long maxImageSize, long maxVideoSize) {
        this.maxImageSize = maxImageSize;
        this.maxVideoSize = maxVideoSize;
    }

    /** True when the item may be picked. */
    public boolean check(Activity activity, ImageItem item) {
        long limit = item.getType() == 1 ? maxVideoSize : maxImageSize;
        if (item.getSize() > limit) {
            Toast.makeText(activity, item.getType() == 1 ? "视频太大了" : "图片太大了", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
