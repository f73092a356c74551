package com.taobao.tixel.android.graphics;

/**
 * What a compositor draws documents with: the typefaces their texts ask for.
 */
public abstract class GraphicsContext extends TypefaceResolver {
}
