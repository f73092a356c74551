/*
 * Slides the filter panel in and out over 300 ms and creates its fragment with the module's bundle
 * as arguments, which supply "from" and the colour keys.
 */
package com.taobao.taopai.container.edit.impl.modules.filter;

import android.view.animation.Animation;

import com.taobao.taopai.container.module.fragment.CustomFragment;

import app.support.EdgeSlideAnimation;
import app.support.ModuleBase;

public final class FilterPanelModule extends ModuleBase {

    @Override
    public Animation getHideAnimation() {
        return new EdgeSlideAnimation(300L);
    }

    @Override
    public Animation getShowAnimation() {
        return EdgeSlideAnimation.create(300L);
    }

    @Override
    protected CustomFragment createFragment() {
        FilterPanelFragment fragment = new FilterPanelFragment();
        fragment.setArguments(getBundle());
        return fragment;
    }
}
