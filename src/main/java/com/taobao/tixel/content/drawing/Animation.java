package com.taobao.tixel.content.drawing;

import android.support.annotation.Keep;

/**
 * One entry of a drawing element's "animation" list in a drawing document. The drawing keeps the
 * list; no code reads its fields, so none are named here.
 */
@Keep
public class Animation {
}
