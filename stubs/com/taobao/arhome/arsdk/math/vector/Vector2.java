// Stand-in for the AR kit's 2D vector (screen points).
package com.taobao.arhome.arsdk.math.vector;

public class Vector2 {
    private float x;
    private float y;

    public Vector2() {
    }

    public Vector2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
