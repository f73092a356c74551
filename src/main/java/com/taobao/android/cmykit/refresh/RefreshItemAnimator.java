package com.taobao.android.cmykit.refresh;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * Item animator of refreshed feeds: items that only change their content are redrawn in place,
 * without the cross-fade that makes a refreshed card blink. Adds, moves and removes still animate.
 */
public class RefreshItemAnimator extends DefaultItemAnimator {

    public RefreshItemAnimator() {
        setSupportsChangeAnimations(false);
    }
}
