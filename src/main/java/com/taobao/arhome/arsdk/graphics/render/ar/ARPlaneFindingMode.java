/*
 * Lists plane-finding modes, each with an int code: ALL is 0, HORIZONTAL_ONLY is 1 and
 * VERTICAL_ONLY is 2.
 */
package com.taobao.arhome.arsdk.graphics.render.ar;

public enum ARPlaneFindingMode {

    HORIZONTAL_ONLY (1),

    VERTICAL_ONLY (2),

    ALL (0);

    final int mMode;

    ARPlaneFindingMode(int value) {
        mMode = value;
    }
}
