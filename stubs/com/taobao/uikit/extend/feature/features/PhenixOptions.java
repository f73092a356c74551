// Stand-in for the uikit PhenixOptions: per-load image options of a TUrlImageView.
package com.taobao.uikit.extend.feature.features;

public class PhenixOptions {
    public boolean skipCache;
    public int placeholderResId;

    public PhenixOptions skipCache(boolean skip) {
        skipCache = skip;
        return this;
    }
}
