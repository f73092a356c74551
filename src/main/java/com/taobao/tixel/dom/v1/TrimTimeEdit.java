package com.taobao.tixel.dom.v1;

/**
 * A time edit that plays only the source's range, in seconds.
 */
public interface TrimTimeEdit extends TimeEdit {
    float getRangeStart();

    float getRangeEnd();
}
