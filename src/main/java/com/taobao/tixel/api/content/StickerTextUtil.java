package com.taobao.tixel.api.content;

/**
 * The face action a sticker document reacts to. The documents this build reads carry none (face
 * detection needs the engine's licence and stays off), so there is no action to name.
 */
public class StickerTextUtil {
    public static String getAction(StickerDocument1 document) {
        return null;
    }
}
