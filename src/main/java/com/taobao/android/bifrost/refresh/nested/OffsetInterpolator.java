/*
 * Computes the header offset of a nested refresh layout from how far the target view is pulled,
 * adding the fixed extra offset given to the constructor whenever it changes the result.
 */
package com.taobao.android.bifrost.refresh.nested;

import com.taobao.homeai.view.refresh.NestedRefreshLayout;

public class OffsetInterpolator implements NestedRefreshLayout.OffsetCalculator {

    private int offset;

    public OffsetInterpolator(int offset) {
        this.offset = offset;
    }

    @Override
    public int computeOffset(int oldOffset, int maxOffset, int minOffset, int targetTop,
                             int headerHeight, int fingerLine) {
        int newOffset = oldOffset;
        if (targetTop >= fingerLine) {
            newOffset = maxOffset + offset;
        } else if (targetTop > headerHeight) {
            float scale = (float) (targetTop - headerHeight)
                    / (float) (fingerLine - headerHeight);
            newOffset = (int) (oldOffset + scale * (maxOffset - oldOffset)) + offset;
        }
        return newOffset;
    }
}
