// Stand-in for the Phenix image library's animated drawable under its short name: the loop count is kept; one frame is held.
package com.taobao.phenix.animate;

public class b extends AnimatedImageDrawable {

    private int loopCount;

    /** Sets how often the animation plays. */
    public void a(int loopCount) {
        this.loopCount = loopCount;
    }
}
