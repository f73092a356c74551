package com.taobao.tixel.api.content;

/**
 * A material document that ContentLoader reads from a folder: a sticker (sticker.json), a filter (config.json) or
 * a project (project.json).
 */
public class StickerDocument1 {
}
