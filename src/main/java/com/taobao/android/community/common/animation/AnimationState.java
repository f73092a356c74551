/*
 * Holds the flag that picks which icon TwoStatusAnimationImageView animates toward.
 */
package com.taobao.android.community.common.animation;

public class AnimationState {

    boolean confirmed;

    public AnimationState(boolean confirmed) {
        this.confirmed = confirmed;
    }
}
