package com.taobao.taopai.business.record.model;

import java.io.Serializable;

/**
 * A video of the device's gallery: its file, media store id, date, length, size, rotation and
 * ratio kind, and where an import of it starts (inPoint, ms).
 */
public class VideoInfo implements Serializable {

    private final String path;
    public long videoId;
    public long inPoint;
    private long time;
    private long duration;
    private int width;
    private int height;
    private int rotation;
    private int ratioType;

    public VideoInfo(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /** In milliseconds. */
    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public int getRatioType() {
        return ratioType;
    }

    public void setRatioType(int ratioType) {
        this.ratioType = ratioType;
    }
}
