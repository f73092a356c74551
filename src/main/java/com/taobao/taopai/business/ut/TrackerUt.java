package com.taobao.taopai.business.ut;

import com.taobao.taopai.business.common.model.TaopaiParams;

/**
 * The page tracker of the cover page (ShareVideoCoverActivity): the page, a touch on the crop
 * view and a frame chosen.
 */
public class TrackerUt extends PageTracker {

    public static final TrackerUt TRACKER = new TrackerUt();

    public TrackerUt() {
        super("Page_VideoCover", "");
    }

    public void onCropTouch(TaopaiParams params) {
        sendControl("CropTouch", params);
    }

    public void onFrameSelect(TaopaiParams params) {
        sendControl("FrameSelect", params);
    }

    private void sendControl(String name, TaopaiParams params) {
        send(createControlBuilder(name)
                .setProperty("biz_type", params == null ? null : params.bizType)
                .setProperty("missionID", params == null ? null : params.missionId));
    }
}
