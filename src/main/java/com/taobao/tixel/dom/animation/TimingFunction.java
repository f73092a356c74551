package com.taobao.tixel.dom.animation;

/**
 * How an animation's progress follows time, from 0 at its start to 1 at its end.
 */
public interface TimingFunction {
}
