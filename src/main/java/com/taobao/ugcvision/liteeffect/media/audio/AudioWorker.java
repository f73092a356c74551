/*
 * Declares the audio source modes: unknown, from audio, or from video.
 */
package com.taobao.ugcvision.liteeffect.media.audio;

public class AudioWorker {

    public enum AudioMode {
        UNKNOWN,
        FROM_AUDIO,
        FROM_VIDEO
    }
}
