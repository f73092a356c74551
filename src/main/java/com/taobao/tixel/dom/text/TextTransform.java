package com.taobao.tixel.dom.text;

/**
 * The case a text is shown in.
 */
public enum TextTransform {
    NONE,
    CAPITALIZE,
    UPPERCASE
}
