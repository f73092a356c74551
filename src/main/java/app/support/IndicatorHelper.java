/*
 * Turns pager scroll and selection callbacks into per-title enter, leave, selected and deselected
 * events for a NavigatorListener. onPageScrolled drives every transition.
 * onPageScrolledWithPositions first maps a jump between any two indices onto pixel coordinates and
 * then feeds the result back into onPageScrolled. State kept between calls: the current and
 * previous index, the last combined position, per-title progress and a per-title deselected flag.
 * Callers must keep setScrollState and setTotalCount current, because every loop and dispatch rule
 * reads them.
 */
package app.support;

import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import java.util.List;

public class IndicatorHelper {
    private int currentIndex;
    private int totalCount;
    private boolean followTouch;
    private int lastIndex;
    private float lastPosOffset;
    /**
     * Per-title progress. dispatchLeave stores its offset, where 1 means fully left; dispatchEnter
     * stores 1 minus its offset, where 0 means fully entered. A title that was never touched reads
     * as 0.
     */
    private SparseArray<Float> percents = new SparseArray<Float>();
    private NavigatorListener listener;
    private int scrollState;
    /**
     * True once onDeselected has been sent for a title and false after onSelected, so idle
     * callbacks do not repeat the deselection.
     */
    private SparseBooleanArray selectedStates = new SparseBooleanArray();

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Offsets outside 0..1 are dropped entirely, and lastPosOffset stays unchanged.
        if (positionOffset < 0f || positionOffset > 1f) {
            return;
        }

        float positionValue = position + positionOffset;
        boolean side;
        // side is true when the combined position grew or stayed equal since the last call,
        // meaning movement toward higher indices.
        if (lastPosOffset <= positionValue) {
            side = true;
        } else {
            side = false;
        }

        // 拖拽页面
        if (scrollState != ViewPager.SCROLL_STATE_IDLE) {
            // 完全没有偏移位置不变时，不做处理
            if (positionValue == lastPosOffset) {
                return;
            }

            boolean isPositive = true;
            int fromIndex = position;
            int toIndex = position + 1;
            // An offset of exactly 0 while moving forward means the pager has just reached
            // position. The pair therefore becomes position-1 leaving and position entering: going
            // from 1.8 to 2.0 sends leave(1, 1.0) and enter(2, 1.0), which stores progress 0 for
            // title 2.
            if (positionOffset == 0.0f && side) {
                isPositive = false;
                toIndex = position - 1;
            }

            // 其余标题全部离开
            for (int i = 0; i < totalCount; i++) {
                if (i != fromIndex && i != toIndex) {
                    Float temp = percents.get(i, 0.0f);
                    if (temp.floatValue() != 1.0f) {
                        dispatchLeave(i, 1.0f, side, true);
                    }
                }
            }

            if (isPositive) {
                // Forward example: position 2 at offset 0.3 sends leave(2, 0.3) and enter(3, 0.3),
                // storing progress 0.3 and 0.7.
                if (side) {
                    dispatchLeave(fromIndex, positionOffset, true, false);
                    dispatchEnter(toIndex, positionOffset, true, false);
                } else {
                    // Backward movement uses the complement. At 2 + 0.3 moving back, 0.7 goes to
                    // leave(3) and enter(2), so each value grows in the direction of travel.
                    float revertOffset = 1.0f - positionOffset;
                    dispatchLeave(toIndex, revertOffset, false, false);
                    dispatchEnter(fromIndex, revertOffset, false, false);
                }
            } else {
                float revertOffset = 1.0f - positionOffset;
                dispatchLeave(toIndex, revertOffset, true, false);
                dispatchEnter(fromIndex, revertOffset, true, false);
            }
        } else {
            // 选中某项，比如点击
            for (int i = 0; i < totalCount; i++) {
                if (i != currentIndex) {
                    if (!selectedStates.get(i)) {
                        dispatchDeselected(i);
                    }

                    Float temp = percents.get(i, 0.0f);
                    if (temp.floatValue() != 1.0f) {
                        dispatchLeave(i, 1.0f, false, true);
                    }
                }
            }

            dispatchEnter(currentIndex, 1.0f, false, true);
            dispatchSelected(currentIndex);
        }

        // Stored only after dispatching, so the next call compares against this position; the
        // early returns above skip this update.
        lastPosOffset = positionValue;
    }

    public void onPageScrolledWithPositions(int fromIndex, int toIndex, float positionOffset, int positionOffsetPixels,
                                            List<PositionData> positionDataList) {
        // from <= to counts as forward. Both titles are looked up with extrapolation, so
        // out-of-range indices still yield coordinates.
        boolean side = fromIndex <= toIndex;
        PositionData positionData = PositionDataUtil.getPositionData(positionDataList, fromIndex);
        PositionData nextPositionData = PositionDataUtil.getPositionData(positionDataList, toIndex);
        int distance = Math.abs(positionData.left - nextPositionData.left);
        if (side) {
            // x moves linearly across the gap between the two titles' left edges: lefts 0 and 300
            // at offset 0.5 give x 150.
            int xOffset = positionData.left + (int) (positionOffset * distance);
            int currentPage = 0;
            // The first title whose left and right strictly contain x becomes the page. If x sits
            // on a border or outside every title, the page stays 0. With title 1 spanning
            // 100..200, x 150 gives page 1.
            for (int i = 0; i < positionDataList.size(); i++) {
                PositionData positionDatTem = PositionDataUtil.getPositionData(positionDataList, i);
                if (positionDatTem.left < xOffset && positionDatTem.right > xOffset) {
                    currentPage = i;
                    break;
                }
            }

            PositionData tempPositionData = PositionDataUtil.getPositionData(positionDataList, currentPage);
            // The share of that title's width covered by x becomes the offset: 0.5 in the example,
            // so onPageScrolled(1, 0.5, ...) runs.
            float positionValueOffset = (1.0f * (xOffset - tempPositionData.left))
                    / (tempPositionData.right - tempPositionData.left);
            onPageScrolled(currentPage, positionValueOffset, positionOffsetPixels);
        } else {
            // Backward jumps move x left from the source title's left edge by the same gap.
            int xOffset = positionData.left - (int) (positionOffset * distance);
            int currentPage = 0;
            for (int i = 0; i < positionDataList.size(); i++) {
                PositionData positionDatTem = PositionDataUtil.getPositionData(positionDataList, i);
                if (positionDatTem.left < xOffset && positionDatTem.right > xOffset) {
                    currentPage = i;
                    break;
                }
            }

            PositionData tempPositionData = PositionDataUtil.getPositionData(positionDataList, currentPage);
            float positionValueOffset = (1.0f * (xOffset - tempPositionData.left))
                    / (tempPositionData.right - tempPositionData.left);
            onPageScrolled(currentPage, positionValueOffset, positionOffsetPixels);
        }
    }

    private void dispatchEnter(int index, float positionOffset, boolean side, boolean immediately) {
        // Enter is sent when following touch, for the current title, while dragging or settling,
        // or when forced.
        boolean needDispatch = followTouch
                || index == currentIndex
                || (scrollState == ViewPager.SCROLL_STATE_DRAGGING || scrollState == ViewPager.SCROLL_STATE_SETTLING || immediately);
        if (needDispatch) {
            if (listener != null) {
                listener.onEnter(index, totalCount, positionOffset, side);
            }

            percents.put(index, 1.0f - positionOffset);
        }
    }

    private void dispatchLeave(int index, float positionOffset, boolean side, boolean immediately) {
        // Because && binds tighter than ||, the neighbour test counts only when that title's
        // stored progress is not 1. Each earlier clause, or immediately, is enough on its own.
        boolean needDispatch = followTouch || index == lastIndex
                || (scrollState == ViewPager.SCROLL_STATE_DRAGGING || scrollState == ViewPager.SCROLL_STATE_SETTLING)
                || (index == currentIndex - 1 || index == currentIndex + 1)
                && percents.get(index, 0.0f) != 1.0f;
        needDispatch |= immediately;

        if (needDispatch) {
            if (listener != null) {
                listener.onLeave(index, totalCount, positionOffset, side);
            }

            percents.put(index, positionOffset);
        }
    }

    private void dispatchSelected(int index) {
        if (listener != null) {
            listener.onSelected(index, totalCount);
        }

        // Clearing the flag lets a later selection change deselect this title again.
        selectedStates.put(index, false);
    }

    private void dispatchDeselected(int index) {
        if (listener != null) {
            listener.onDeselected(index, totalCount);
        }

        selectedStates.put(index, true);
    }

    public void onPageSelected(int position) {
        // The previous page is kept so dispatchLeave still reports it outside drags.
        lastIndex = currentIndex;
        currentIndex = position;
        dispatchSelected(position);
        for (int i = 0; i < totalCount; i++) {
            if (i != position && !selectedStates.get(i)) {
                dispatchDeselected(i);
            }
        }
    }

    public void setScrollState(int state) {
        scrollState = state;
    }

    public void setListener(NavigatorListener listener) {
        this.listener = listener;
    }

    public void setFollowTouch(boolean followTouch) {
        this.followTouch = followTouch;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        // Clearing both maps drops the progress and flags of the old title set, so later scrolls
        // start again from defaults.
        this.totalCount = totalCount;
        selectedStates.clear();
        percents.clear();
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public int getScrollState() {
        return scrollState;
    }

    /**
     * Receives each event together with the title count; leftToRight carries the side worked out
     * in onPageScrolled.
     */
    public interface NavigatorListener {
        public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);

        public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

        public void onSelected(int index, int totalCount);

        public void onDeselected(int index, int totalCount);
    }
}
