/*
 * Declares a single callback that fires once a transition has finished.
 */
package com.taobao.homeai.transition;

public interface TransitionCallback {
    void onTransitionFinished();
}
