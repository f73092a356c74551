package com.taobao.taopai.business.beautysticker.json;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.tixel.api.content.StickerDocument1;

import java.io.File;

/**
 * A sticker material's document (sticker.json): its layers, read from the folder dir.
 */
public class StickerRes1 extends StickerDocument1 {
    public StickerSubRes1[] res = StickerSubRes1.ARRAY;
    @JSONField(serialize = false)
    public transient File dir;
}
