// Stand-in for the Phenix image library's bitmap processor for local images.
package com.taobao.phenix.decode;

import android.graphics.Bitmap;

public interface b {

    /**
     * Returns the bitmap to show for a local image url, e.g. the decoded one turned upright.
     */
    Bitmap a(String url, Bitmap bitmap);
}
