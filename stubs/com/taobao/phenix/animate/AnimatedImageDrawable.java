// Stand-in for the Phenix image library's animated image drawable (com.taobao.phenix.animate.AnimatedImageDrawable): no animation is decoded here, so it holds one frame.
package com.taobao.phenix.animate;

import android.graphics.drawable.BitmapDrawable;

public class AnimatedImageDrawable extends BitmapDrawable {

    /**
     * Starts the animation. Only one frame is held, so it is drawn again.
     */
    public void b() {
        invalidateSelf();
    }

    /**
     * Stops the animation. Only one frame is held, so nothing moves.
     */
    public void d() {
    }
}
