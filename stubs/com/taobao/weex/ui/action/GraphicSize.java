// Stand-in for the Weex rendering engine: a component's laid-out size.
package com.taobao.weex.ui.action;

public class GraphicSize {

    private float width;
    private float height;

    public GraphicSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public void update(float width, float height) {
        this.width = width;
        this.height = height;
    }
}
