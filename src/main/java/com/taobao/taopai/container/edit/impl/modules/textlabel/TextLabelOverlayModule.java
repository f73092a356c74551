/*
 * Wraps the overlay fragment as a module and carries the back-reference to the parent text label
 * module, set when that module creates it, so the fragment can reach shared state.
 */
package com.taobao.taopai.container.edit.impl.modules.textlabel;

import com.taobao.taopai.container.module.fragment.CustomFragment;

import app.support.ModuleBase;

public final class TextLabelOverlayModule  extends ModuleBase {

    private TextLabelModule textLabelModule;

    @Override
    protected CustomFragment createFragment() {
        return new TextLabelOverlayFragment();
    }

    public void setTextLabelModule(TextLabelModule textLabelModule) {
        this.textLabelModule = textLabelModule;
    }

    public TextLabelModule getTextLabelModule() {
        return textLabelModule;
    }
}
