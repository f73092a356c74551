// Stand-in for the Phenix image library's releasable drawable: a bitmap drawable the memory cache can release once its
// user is done; the stand-in keeps no memory cache, so there is nothing to release.
package com.taobao.phenix.cache.memory;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public class g extends BitmapDrawable {

    public g(Resources resources, Bitmap bitmap) {
        super(resources, bitmap);
    }

    /** The user is done with the drawable. */
    public void a() {
    }

    /** The drawable goes back to the cache to be recycled. */
    public void b() {
    }
}
