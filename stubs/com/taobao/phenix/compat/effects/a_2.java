// Stand-in for Phenix's blur processor that takes a radius only (sampling 1); radius 0 leaves the picture as it is.
package com.taobao.phenix.compat.effects;

import android.content.Context;

public class a_2 extends BlurBitmapProcessor {
    public a_2(Context context, int radius) {
        super(context, radius, 1);
    }
}
