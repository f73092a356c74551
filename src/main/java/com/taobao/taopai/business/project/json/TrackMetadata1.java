package com.taobao.taopai.business.project.json;

/**
 * A track's media file as read from its format: size in bytes, duration in seconds, picture size,
 * bit rate and frame count; -1 where the format does not tell.
 */
public class TrackMetadata1 {
    public long fileSize;
    public float duration;
    public int width;
    public int height;
    public int bitRate;
    public long totalFrame;
}
