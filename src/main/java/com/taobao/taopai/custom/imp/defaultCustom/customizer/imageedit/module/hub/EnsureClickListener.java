/*
 * Holds the fragment for as long as the button keeps this listener, and passes on the clicked view
 * unchanged.
 */
package com.taobao.taopai.custom.imp.defaultCustom.customizer.imageedit.module.hub;

import android.view.View;

/** The hub's ✓ button: hands the click to HubFragment.onEnsureClick. */
final class EnsureClickListener implements View.OnClickListener {

    private final HubFragment fragment;

    EnsureClickListener(HubFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onEnsureClick(v);
    }
}
