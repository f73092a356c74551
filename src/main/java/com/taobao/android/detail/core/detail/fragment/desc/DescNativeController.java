package com.taobao.android.detail.core.detail.fragment.desc;

/**
 * The description tab's native controller. The Weex description controller logs under its name.
 */
public class DescNativeController {

    /** Where the description's load stands. */
    public enum DESCState {
        INITIALIZED,
        STATIC_FAIL
    }
}
