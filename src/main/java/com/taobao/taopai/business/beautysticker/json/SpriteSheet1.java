package com.taobao.taopai.business.beautysticker.json;

import java.io.Serializable;

/**
 * A sticker layer's index file: the frames of its sprite sheet.
 */
public class SpriteSheet1 implements Serializable {
    static final SpriteSheet1[] ARRAY = new SpriteSheet1[0];

    /**
     * Frame duration in milliseconds.
     */
    public int duration;
}
