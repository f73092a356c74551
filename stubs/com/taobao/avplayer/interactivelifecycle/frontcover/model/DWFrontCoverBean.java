// Stand-in for the video player SDK's cover: the picture shown before playback.
package com.taobao.avplayer.interactivelifecycle.frontcover.model;

import android.widget.ImageView;

public class DWFrontCoverBean {
    private final String picUrl;
    private ImageView.ScaleType scaleType;

    public DWFrontCoverBean(long duration, String playTimes, String picUrl) {
        this.picUrl = picUrl;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }
}
