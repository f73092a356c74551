// Stand-in for the Weex rendering engine: a component's laid-out edges.
package com.taobao.weex.ui.action;

public class GraphicPosition {

    private float top;
    private float bottom;
    private float left;
    private float right;

    public GraphicPosition(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public void update(float top, float bottom, float left, float right) {
        this.top = top;
        this.bottom = bottom;
        this.left = left;
        this.right = right;
    }
}
