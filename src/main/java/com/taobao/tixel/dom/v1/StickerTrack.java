package com.taobao.tixel.dom.v1;

/**
 * A sticker material, by the folder it is unpacked in.
 */
public interface StickerTrack extends Track {
    String getPath();
}
