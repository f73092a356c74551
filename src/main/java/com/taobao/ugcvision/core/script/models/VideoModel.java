/*
 * Video layer model with a source, a start offset and flags for full paths and audio.
 */
package com.taobao.ugcvision.core.script.models;

import java.io.Serializable;

/**
 * 视频模型
 */
public class VideoModel extends MediaModel implements Serializable {
    public String src;
    public long seekTime;
    public boolean isFullPath = false;
    public boolean hasAudio = false;

    /**
     * Joins src and seekTime as text, so src "a.mp4" with seekTime 1000 gives "a.mp41000".
     */
    public String getStoreKey() {
        return src+seekTime;
    }
}
