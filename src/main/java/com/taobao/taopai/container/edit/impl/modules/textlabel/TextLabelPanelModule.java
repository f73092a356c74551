/*
 * Wraps the panel fragment as a module and keeps the back-reference to the parent text label
 * module, which is set when that module creates it. It supplies edge-slide show and hide
 * animations, both 300 milliseconds long.
 */
package com.taobao.taopai.container.edit.impl.modules.textlabel;

import android.view.animation.Animation;

import com.taobao.taopai.container.module.fragment.CustomFragment;

import app.support.EdgeSlideAnimation;
import app.support.ModuleBase;

public final class TextLabelPanelModule extends ModuleBase {

    private TextLabelModule textLabelModule;

    @Override
    public Animation getHideAnimation() {
        // Hide builds the animation with the constructor while show uses the create factory; both
        // get the same 300 ms duration.
        return new EdgeSlideAnimation(300L);
    }

    @Override
    public Animation getShowAnimation() {
        return EdgeSlideAnimation.create(300L);
    }

    @Override
    protected CustomFragment<TextLabelPanelModule> createFragment() {
        return new TextLabelPanelFragment();
    }

    public void setTextLabelModule(TextLabelModule textLabelModule) {
        this.textLabelModule = textLabelModule;
    }

    public TextLabelModule getTextLabelModule() {
        return textLabelModule;
    }
}
