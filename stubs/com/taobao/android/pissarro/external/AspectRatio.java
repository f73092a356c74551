// Stand-in for the Pissarro photo editor's crop ratio: width to height.
package com.taobao.android.pissarro.external;

public class AspectRatio {
    private final int x;
    private final int y;

    public AspectRatio(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
