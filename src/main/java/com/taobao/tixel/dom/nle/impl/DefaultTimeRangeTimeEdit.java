package com.taobao.tixel.dom.nle.impl;

import com.taobao.tixel.dom.v1.TrimTimeEdit;

/**
 * A time edit that plays only a range of its source, in seconds.
 */
public class DefaultTimeRangeTimeEdit implements TrimTimeEdit {

    private float rangeStart;

    private float rangeEnd;

    public DefaultTimeRangeTimeEdit() {
    }

    public DefaultTimeRangeTimeEdit(float rangeStart, float rangeEnd) {
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
    }

    @Override
    public float getRangeStart() {
        return rangeStart;
    }

    @Override
    public float getRangeEnd() {
        return rangeEnd;
    }

}
