package com.taobao.android.detail.sdk.event.params;

/**
 * Plain holder of a text label and its checked flag, set directly.
 */
public class StateParams {
    public String text;
    public boolean checked;
}
