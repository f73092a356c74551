package com.taobao.tixel.dom.impl.shape;

import com.taobao.tixel.dom.nle.impl.canvas.AbstractShape;

/**
 * A free path shape.
 */
public class DefaultPathShape2D extends AbstractShape {
}
