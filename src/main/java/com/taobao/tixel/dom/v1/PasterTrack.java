package com.taobao.tixel.dom.v1;

import android.graphics.Point;

/**
 * A sticker placed on a picture: its image, centre, scale and turn.
 */
public interface PasterTrack extends Track {
    void setSourceUri(String uri);

    String getSourceUri();

    void setPosition(Point position);

    Point getPosition();

    void setScale(float scale);

    float getScale();

    /** The turn about the z axis; the unit is the second value (3: degrees). */
    void setRotationZ(float value, int unit);

    float getRotationZValue();
}
