package com.taobao.taopai.business.session;

/**
 * The step of a mission a page runs: each page sets its own when it opens, and the trackers
 * report it as the mission type.
 */
public enum SubMission {
    RECORE("record"),
    CLIPLOCAL("clip_local"),
    VIDEOEDIT("video_edit"),
    VIDEOMERGE("video_merge"),
    PUBLISH("publish"),
    IMAGEEDIT("image_edit");

    private final String type;

    SubMission(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
