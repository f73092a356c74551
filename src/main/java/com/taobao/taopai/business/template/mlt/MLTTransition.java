package com.taobao.taopai.business.template.mlt;

import android.support.annotation.Keep;

/**
 * A transition between a multitrack's producers; the template names none, so a multitrack
 * holds the empty array.
 */
@Keep
public class MLTTransition {
    public static final MLTTransition[] EMPTY_ARRAY = new MLTTransition[0];
}
