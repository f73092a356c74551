// Stand-in for the video player SDK's aspect ratio modes.
package com.taobao.avplayer;

public enum DWAspectRatio {
    DW_FIT_CENTER
}
