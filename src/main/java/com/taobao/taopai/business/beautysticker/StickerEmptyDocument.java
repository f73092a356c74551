package com.taobao.taopai.business.beautysticker;

import com.taobao.tixel.api.content.StickerDocument1;

/**
 * Stands for a sticker folder whose document could not be read: it has nothing to preload.
 */
class StickerEmptyDocument extends StickerDocument1 {
}
