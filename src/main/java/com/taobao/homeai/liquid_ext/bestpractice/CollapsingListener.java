/*
 * Callback that receives a float collapse progress; the tab layout treats exactly zero as
 * collapsed.
 */
package com.taobao.homeai.liquid_ext.bestpractice;

public interface CollapsingListener {
    public void onCollapseProgress(float progress);
}
