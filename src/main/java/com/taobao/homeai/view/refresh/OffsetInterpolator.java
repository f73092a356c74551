/*
 * Maps the pull distance totalOffset to a position: firstHeaderStart up to width, a straight line
 * toward maxEnd between width and touchSpan, then maxEnd from touchSpan on, with the fixed offset
 * added outside the first range.
 */
package com.taobao.homeai.view.refresh;

import com.android.alibaba.ip.runtime.IpChange;

public class OffsetInterpolator implements NestedRefreshLayout.OffsetCalculator {
    public static transient volatile IpChange $ipChange;
    private int offset;

    public OffsetInterpolator(int offset) {
        this.offset = offset;
    }

    @Override
    public int computeOffset(int firstHeaderStart, int maxEnd, int contentOffset, int totalOffset, int width, int touchSpan) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("a.(IIIIII)I", new Object[]{this, new Integer(firstHeaderStart), new Integer(maxEnd), new Integer(contentOffset), new Integer(totalOffset), new Integer(width), new Integer(touchSpan)})).intValue();
        }
        if (totalOffset >= touchSpan) {
            return maxEnd + offset;
        }
        if (totalOffset <= width) {
            return firstHeaderStart;
        }
        // Reached only when width < totalOffset < touchSpan, so the divisor is positive; with
        // start 0, maxEnd 100, width 50, touchSpan 150, totalOffset 100 and offset 5 the fraction
        // is 0.5, giving 50 + 5 = 55.
        return offset + (int) (firstHeaderStart + (float) (totalOffset - width) / (touchSpan - width) * (maxEnd - firstHeaderStart));
    }
}
