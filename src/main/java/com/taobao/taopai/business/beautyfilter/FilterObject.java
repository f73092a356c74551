package com.taobao.taopai.business.beautyfilter;

import com.taobao.tixel.api.content.StickerDocument1;

/**
 * A filter material's document (config.json).
 */
public class FilterObject extends StickerDocument1 {
}
