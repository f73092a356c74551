package com.taobao.taopai.business.beautyfilter;

/**
 * A tab of the beauty panel: "filter" (the filter list) or "beauty" (the skin sliders).
 */
public class BeautyFilterType {
    public String type;

    public BeautyFilterType(String type) {
        this.type = type;
    }
}
