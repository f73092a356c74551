// Stand-in for Phenix's rounded effect under its short name: the picture inside corners of the given radius (px), as
// RoundedCornersBitmapProcessor draws it (a negative margin counts as none).
package com.taobao.phenix.compat.effects;

public class b extends RoundedCornersBitmapProcessor {
    public b(float radius, int margin) {
        super(0, 0, (int) radius, Math.max(0, margin));
    }
}
