package com.taobao.tixel.api.content;

/**
 * A material given as a project document (project.json).
 */
public class MaiMaterial extends StickerDocument1 {
}
