package com.taobao.android.community.common.animation;

/**
 * How an AnimationImageView animates: its own native animation, or none.
 */
public enum AnimationType {
    Native_Animation,
    None
}
