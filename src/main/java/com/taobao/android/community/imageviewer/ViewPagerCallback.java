/*
 * Lets the pager's host handle page events and decide whether a drag past the last image goes on.
 */
package com.taobao.android.community.imageviewer;

public interface ViewPagerCallback {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    boolean onLastPageOverScroll();

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    boolean onLastPageDeepOverScroll();
}
