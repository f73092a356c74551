// Stand-in for the Phenix image library's animated drawable under its short name: the loop count is kept; one frame is held,
// so starting plays every loop at once and tells the loop listener of each.
package com.taobao.phenix.animate;

public class b extends AnimatedImageDrawable {

    private int loopCount;
    private c loopListener;

    /** Sets how often the animation plays. */
    public void a(int loopCount) {
        this.loopCount = loopCount;
    }

    public void a(c loopListener) {
        this.loopListener = loopListener;
    }

    @Override
    public void b() {
        super.b();
        int loops = Math.max(1, loopCount);
        for (int index = 1; loopListener != null && index <= loops; index++) {
            if (!loopListener.onLoopCompleted(index, loops)) {
                break;
            }
        }
    }
}
