// Stand-in for the AR kit's gesture event, queued from the view to the render thread.
// Types: 3 scroll, 4 tap, 5 down, 6 fling.
package com.taobao.arhome.arsdk.utils;

import com.taobao.arhome.arsdk.math.vector.Vector2;

public class TouchEvent {
    public static final int DOWN = 5;
    public static final int FLING = 6;
    public static final int SCROLL = 3;
    public static final int TAP = 4;

    private final int type;
    private final Vector2 position;
    private final Vector2 endPosition;
    private final float velocityX;
    private final float velocityY;

    private TouchEvent(int type, Vector2 position, Vector2 endPosition, float velocityX, float velocityY) {
        this.type = type;
        this.position = position;
        this.endPosition = endPosition;
        this.velocityX = velocityX;
        this.velocityY = velocityY;
    }

    public static TouchEvent createDown(Vector2 position) {
        return new TouchEvent(DOWN, position, position, 0, 0);
    }

    public static TouchEvent createTap(Vector2 position) {
        return new TouchEvent(TAP, position, position, 0, 0);
    }

    public static TouchEvent createFling(Vector2 start, Vector2 end, float velocityX, float velocityY) {
        return new TouchEvent(FLING, start, end, velocityX, velocityY);
    }

    public static TouchEvent createScroll(Vector2 start, Vector2 end, float distanceX, float distanceY) {
        return new TouchEvent(SCROLL, start, end, distanceX, distanceY);
    }

    public int getType() {
        return type;
    }

    public Vector2 getPosition() {
        return position;
    }

    public Vector2 getEndPosition() {
        return endPosition;
    }

    public Vector2 getStartPoint() {
        return position;
    }

    public Vector2 getCurrentPoint() {
        return endPosition;
    }

    public float getVelocityX() {
        return velocityX;
    }

    public float getVelocityY() {
        return velocityY;
    }
}
