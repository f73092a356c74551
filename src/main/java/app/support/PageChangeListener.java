/*
 * Pager callbacks for a navigator: scroll progress between adjacent positions or any two
 * positions, selection, scroll state, and the title coordinates used for indicator placement.
 */
package app.support;

import java.util.List;

public interface PageChangeListener {



    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);


    void onPageScrolled(int fromPosition, int toPosition, float positionOffset, int positionOffsetPixels);


    void onPageSelected(int position);


    void onPageScrollStateChanged(int state);

    /**
     * 提供指示器的坐标控制点的信息
     */
    void onPositionDataProvide(List<PositionData> positionDataList);
}
