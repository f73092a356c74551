package com.taobao.tixel.dom.animation;

/**
 * Progress in step with time.
 */
public class LinearTimingFunction implements TimingFunction {

    public static final LinearTimingFunction LINEAR = new LinearTimingFunction();
}
