package com.taobao.tixel.dom.impl.graphics;

import android.animation.ValueAnimator;

import com.taobao.tixel.dom.Node2;

/**
 * Builds the animators of a drawing tree from its drawings' animation lists. The animation
 * entries name no fields that any code reads (content.drawing.Animation), so there is nothing to
 * animate and the list is empty.
 */
public class AnimatorBuilder {

    public ValueAnimator[] build(Node2 root) {
        return new ValueAnimator[0];
    }
}
