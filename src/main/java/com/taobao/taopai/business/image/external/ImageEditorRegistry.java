/*
 * One shared registry created eagerly with the class; each setter returns that same instance so
 * the host can chain the calls. Each getter returns null until its matching setter has run, and a
 * later set replaces the earlier value.
 */
package com.taobao.taopai.business.image.external;

import app.support.StickerProvider;
import app.support.Tracker;

/**
 * Holds what the image editor's host registers: the event tracker and the sticker provider.
 */
public class ImageEditorRegistry {

    private static final ImageEditorRegistry instance = new ImageEditorRegistry();

    private Tracker tracker;

    private StickerProvider stickerProvider;

    public static ImageEditorRegistry getInstance() {
        return instance;
    }

    public ImageEditorRegistry setTracker(Tracker tracker) {
        this.tracker = tracker;
        return this;
    }

    public ImageEditorRegistry setStickerProvider(StickerProvider stickerProvider) {
        this.stickerProvider = stickerProvider;
        return this;
    }

    public Tracker getTracker() {
        return tracker;
    }

    public StickerProvider getStickerProvider() {
        return stickerProvider;
    }
}
