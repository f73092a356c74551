package com.taobao.android.detail.sdk.event.params;

import java.util.ArrayList;

/**
 * Holds a promotion's title, subtitle, link, tag list and three long time values. The constructor
 * stores each argument as given; position stays at zero until a caller sets it.
 */
public class PromotionParams {
    public String title;
    public String subtitle;
    public String url;
    public long startTime;
    public long endTime;
    public long duration;
    public int position;
    public ArrayList<String> tags;

    public PromotionParams(String title, String subtitle, String url, ArrayList<String> tags,
                           long startTime, long endTime, long duration) {
        this.title = title;
        this.subtitle = subtitle;
        // The list is stored by reference, so later changes to the caller's list show up here.
        this.tags = tags;
        this.startTime = startTime;
        this.endTime = endTime;
        this.duration = duration;
        this.url = url;
    }
}
