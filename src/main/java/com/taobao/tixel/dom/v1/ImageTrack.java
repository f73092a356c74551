package com.taobao.tixel.dom.v1;

import android.graphics.RectF;

/**
 * A picture over the video, drawn under its name.
 */
public interface ImageTrack extends ShardedTrack {
    /** The picture's file. */
    String getPath();

    /** Size and position in stage pixels. */
    float getWidth();

    float getHeight();

    float getPositionX();

    float getPositionY();

    /**
     * The file the media was imported from; empty when it was captured.
     */
    String getOriginalPath();

    void setOriginalPath(String path);

    void setPath(String path);

    /** The turn of the picture, in degrees. */
    void setOrientation(int orientation);

    /** The part of the picture kept by a crop. */
    void setCropRect(RectF rect);
}
