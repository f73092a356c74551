package com.taobao.tixel.api.session;

/**
 * What a session is used for: the pages name it when they open, the trackers report it as
 * image or video.
 */
public enum SessionUsage {
    UNSPECIFIED,
    IMAGE_CAPTURE,
    IMAGE_EDIT,
    IMAGE_PREVIEW,
    VIDEO_IMPORT,
    VIDEO_CAPTURE,
    VIDEO_EDIT,
    VIDEO_PREVIEW,
    VIDEO_EXPORT,
}
