/*
 * Slides the music panel in and out over 300 ms and creates its fragment without setting any
 * arguments here.
 */
package com.taobao.taopai.container.edit.impl.modules.music;

import android.view.animation.Animation;

import com.taobao.taopai.container.module.fragment.CustomFragment;

import app.support.EdgeSlideAnimation;
import app.support.ModuleBase;

/**
 * 音乐面板
 *
 */

public final class MusicPanelModule extends ModuleBase {

    @Override
    public Animation getShowAnimation() {
        return EdgeSlideAnimation.create(300L);
    }

    @Override
    public Animation getHideAnimation() {
        return new EdgeSlideAnimation(300L);
    }

    @Override
    protected CustomFragment createFragment() {
        return new MusicPanelFragment();
    }
}
