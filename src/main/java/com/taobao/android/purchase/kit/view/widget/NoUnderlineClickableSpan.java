/*
 * Clickable text span drawn in the paint's link colour without an underline; subclasses supply
 * onClick.
 */
package com.taobao.android.purchase.kit.view.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class NoUnderlineClickableSpan extends ClickableSpan {
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(false);
    }
}
