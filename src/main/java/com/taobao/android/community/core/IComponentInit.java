package com.taobao.android.community.core;

/**
 * A community feature's set-up, listed by class name in R.array.features and run once at launch.
 */
public interface IComponentInit {
    void init();
}
