package com.taobao.tixel.android.graphics;

import com.taobao.tixel.dom.Node2;

/**
 * A drawing document shown over the video.
 */
public interface Overlay extends Node2 {
}
