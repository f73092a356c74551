/*
 * Returns a pull position for NestedRefreshLayout from the content offset and total pull distance,
 * shifted by the fixed offset given at construction.
 */
package com.taobao.homeai.view.refresh;

import com.android.alibaba.ip.runtime.IpChange;

public class CenterOffsetCalculator implements NestedRefreshLayout.OffsetCalculator {
    public static transient volatile IpChange $ipChange;
    private int offset;

    public CenterOffsetCalculator(int offset) {
        this.offset = offset;
    }

    @Override
    public int computeOffset(int firstHeaderStart, int maxEnd, int contentOffset, int totalOffset, int width, int touchSpan) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("a.(IIIIII)I", new Object[]{this, new Integer(firstHeaderStart), new Integer(maxEnd), new Integer(contentOffset), new Integer(totalOffset), new Integer(width), new Integer(touchSpan)})).intValue();
        }
        // Takes the smaller of totalOffset minus contentOffset and totalOffset minus the halves of
        // maxEnd and contentOffset, each halved by integer division; for example 300, 100, 200 and
        // offset 10 give min(200, 150) + 10 = 160.
        return Math.min(totalOffset - contentOffset, totalOffset - ((maxEnd / 2) + (contentOffset / 2))) + this.offset;
    }
}
