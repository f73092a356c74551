// Stand-in for the uikit PhenixOptions: per-load image options of a TUrlImageView.
package com.taobao.uikit.extend.feature.features;

import app.support.BitmapProcessor;

public class PhenixOptions {
    public boolean skipCache;
    public int placeholderResId;
    public BitmapProcessor[] bitmapProcessors;
    public boolean preloadWithSmall;

    public PhenixOptions skipCache(boolean skip) {
        skipCache = skip;
        return this;
    }

    public PhenixOptions bitmapProcessors(BitmapProcessor... processors) {
        bitmapProcessors = processors;
        return this;
    }

    public PhenixOptions preloadWithSmall(boolean preload) {
        preloadWithSmall = preload;
        return this;
    }
}
