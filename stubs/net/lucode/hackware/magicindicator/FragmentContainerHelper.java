// Stand-in for MagicIndicator's FragmentContainerHelper (net.lucode.hackware.magicindicator.FragmentContainerHelper): drives indicators without a ViewPager and gives the position of a title past the ends.
package net.lucode.hackware.magicindicator;

import java.util.List;

import app.support.PositionData;

public class FragmentContainerHelper {

    private final MagicIndicator indicator;
    private int lastSelectedIndex = -1;

    public FragmentContainerHelper(MagicIndicator indicator) {
        this.indicator = indicator;
    }

    /**
     * Selects the page at once: the indicator and titles move to it.
     */
    public void handlePageSelected(int selectedIndex) {
        if (lastSelectedIndex == selectedIndex) {
            return;
        }
        lastSelectedIndex = selectedIndex;
        if (indicator != null) {
            indicator.onPageSelected(selectedIndex);
            indicator.onPageScrolled(selectedIndex, 0f, 0);
        }
    }

    /**
     * The position of index in the list; past either end, one made up by repeating the nearest
     * title's width.
     */
    public static PositionData getImitativePositionData(List<PositionData> positionDataList, int index) {
        if (index >= 0 && index <= positionDataList.size() - 1) {
            return positionDataList.get(index);
        }
        PositionData result = new PositionData();
        PositionData reference;
        int offset;
        if (index < 0) {
            reference = positionDataList.get(0);
            offset = index;
        } else {
            reference = positionDataList.get(positionDataList.size() - 1);
            offset = index - positionDataList.size() + 1;
        }
        int shift = offset * reference.width();
        result.left = reference.left + shift;
        result.top = reference.top;
        result.right = reference.right + shift;
        result.bottom = reference.bottom;
        result.contentLeft = reference.contentLeft + shift;
        result.contentTop = reference.contentTop;
        result.contentRight = reference.contentRight + shift;
        result.contentBottom = reference.contentBottom;
        return result;
    }
}
