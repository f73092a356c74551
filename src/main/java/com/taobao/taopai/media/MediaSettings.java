package com.taobao.taopai.media;

/**
 * The settings the engine's GL buffers are allocated with; the default ones unless a session gives
 * others.
 */
public class MediaSettings {

    private static final MediaSettings DEFAULT = new MediaSettings();

    public static MediaSettings getDefault() {
        return DEFAULT;
    }
}
