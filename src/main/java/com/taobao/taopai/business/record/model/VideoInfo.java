package com.taobao.taopai.business.record.model;

import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.Serializable;

import app.support.ScopedStorageHelper;

/**
 * A local video as the picker and trimmer hand it on: the media store row it came from, its size,
 * rotation and ratio kind, and the range and crop the trimmer chose. Pages pass lists of it in
 * intents.
 */
public class VideoInfo implements Serializable {

    private final String path;
    /** The media store id; 0 when the video did not come from the media store. */
    public long videoId;
    public boolean checked;
    /** The video's position in the picker grid, kept while it is among the chosen ones. */
    public int defaultindex;
    /** The crop as left, top, width, height, or null for the whole frame. */
    public int[] cropRect;
    public long inPoint;
    public long outPoint = Long.MAX_VALUE;

    private long time;
    private long duration;
    private int width;
    private int height;
    private int rotation;
    private int ratioType = -1;

    public VideoInfo(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /** Under scoped storage the media store's content uri of the video; else null (read it by its path). */
    public Uri getContentUri() {
        if (videoId > 0 && ScopedStorageHelper.isScopedStorageEnabled()) {
            return getUri();
        }
        return null;
    }

    /** The media store's content uri for a row id, else the file. */
    public Uri getUri() {
        if (videoId > 0) {
            return MediaStore.Video.Media.EXTERNAL_CONTENT_URI.buildUpon()
                    .appendPath(String.valueOf(videoId)).build();
        }
        return Uri.fromFile(new File(path));
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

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

    /** The width as shown: a video turned by 90 or 270 degrees shows its height across. */
    public int getDisplayWidth() {
        return rotation % 180 == 0 ? width : height;
    }

    public int getDisplayHeight() {
        return rotation % 180 == 0 ? height : width;
    }
}
