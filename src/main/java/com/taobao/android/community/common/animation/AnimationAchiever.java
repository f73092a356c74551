/*
 * Empty abstract generic class; AnimationImageView holds one in mAchiever.
 */
package com.taobao.android.community.common.animation;

public abstract class AnimationAchiever<T> {

}
