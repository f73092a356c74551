package com.taobao.tixel.dom.nle.impl;

import com.taobao.tixel.dom.v1.StickerTrack;

/**
 * A sticker track: the folder its material is unpacked in.
 */
public class DefaultStickerTrack extends AbstractTrack implements StickerTrack {
    private String path;

    @Override
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
