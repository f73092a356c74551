package com.taobao.pha.core.phacontainer.viewpagerx;

/**
 * A frame page inside a paged tab that is told when its page data changed (the navigator bridge's
 * replace), and remembers it.
 */
public interface ViewPagerPage {

    void notifyDataSetChanged();

    boolean isDataSetChanged();
}
