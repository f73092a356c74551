// Stand-in for the Tixel graphics library's colour space (com.taobao.tixel.graphics.color.ColorSpace): the
// MediaFormat colour description of a video (standard, range, transfer), as the draw commands take it.
package com.taobao.tixel.graphics.color;

public class ColorSpace {

    public final int standard;
    public final int range;
    public final int transfer;

    public ColorSpace(int standard, int range, int transfer) {
        this.standard = standard;
        this.range = range;
        this.transfer = transfer;
    }
}
