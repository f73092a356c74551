/*
 * Default zoom duration and the minimum, medium and maximum scale levels.
 */
package com.taobao.android.diva.player.feature.zoom;

public interface ZoomDefaults {
    int DEFAULT_ZOOM_DURATION = 200;
    float DEFAULT_MAX_SCALE = 3.0f;
    float DEFAULT_MID_SCALE = 1.75f;
    float DEFAULT_MIN_SCALE = 1.0f;
}
