package com.taobao.tixel.android.graphics;

import android.graphics.Typeface;

/**
 * An edit session's graphics context for its compositors: texts are drawn with the typefaces the
 * session's font loader resolves.
 */
public class FrameAllocator extends GraphicsContext {

    private final TypefaceResolver fonts;

    public FrameAllocator(TypefaceResolver fonts) {
        this.fonts = fonts;
    }

    @Override
    public Typeface resolveTypeface(String[] requestedFamilies) {
        return fonts.resolveTypeface(requestedFamilies);
    }
}
