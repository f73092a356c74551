package com.taobao.android.detail.protocol.adapter.core;

import app.support.AdapterBase;
import app.support.Size2;

/**
 * 图片文字装饰适配器
 */
public interface DecorateTextAdapter extends AdapterBase {
    /**
     * Interface fields are implicitly public static final. ORIGINAL is 2 and CIRCLE is 1, so
     * declaration order does not follow value.
     */
    int TYPE_DECORATE_ORIGINAL = 2;
    int TYPE_DECORATE_CIRCLE = 1;

    public String resolveText(String iconBgUrl, Size2 originalSize);
}
