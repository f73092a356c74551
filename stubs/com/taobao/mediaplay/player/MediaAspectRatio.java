// Stand-in for the media player SDK's video scaling modes.
package com.taobao.mediaplay.player;

public enum MediaAspectRatio {
    DW_FIT_CENTER, DW_CENTER_CROP, DW_FULL_PAGE
}
