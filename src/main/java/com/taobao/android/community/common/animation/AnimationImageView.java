/*
 * ImageView that runs a state-driven animation through template hooks. doAnimation and
 * cancelAnimation act only when the type is Native_Animation, and subclasses put the real work in
 * doNativeAnimation and cancelNativeAnimation. The native hook also runs only while mAchiever is
 * null, and T is the state type passed through unchanged.
 */
package com.taobao.android.community.common.animation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AnimationImageView<T> extends ImageView{

    /**
     * A non-null value stops doExactNativeAnimation from calling the native hook.
     */
    AnimationAchiever mAchiever;
    /**
     * Because this defaults to Native_Animation, animations run without any call to
     * setAnimationType.
     */
    AnimationType mAnimationType = AnimationType.Native_Animation;

    public AnimationImageView(Context context) {
        super(context);
    }

    public AnimationImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimationImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAnimationType(AnimationType type) {
        mAnimationType = type;
    }

    public void doAnimation(T state) {
        if (mAnimationType == AnimationType.Native_Animation) {
            doExactNativeAnimation(state);
        }
    }

    private void doExactNativeAnimation(T state) {
        if (mAchiever == null) {
            doNativeAnimation(state);
        }
    }

    /**
     * Does nothing here; subclasses override it to animate for the given state.
     */
    protected void doNativeAnimation(T state) {

    }

    public void cancelAnimation() {
        if (mAnimationType == AnimationType.Native_Animation) {
            cancelNativeAnimation();
        }
    }

    protected void cancelNativeAnimation() {

    }


}
