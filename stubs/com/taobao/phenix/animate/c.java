// Stand-in for the Phenix image library's animation loop listener under its short name.
package com.taobao.phenix.animate;

public interface c {

    /** Told when loop {@code index} of {@code loopNumber} has played; false stops the telling. */
    boolean onLoopCompleted(int index, int loopNumber);
}
