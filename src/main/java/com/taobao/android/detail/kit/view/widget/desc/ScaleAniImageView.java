package com.taobao.android.detail.kit.view.widget.desc;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.android.imagecompat.AliImageView;

/**
 * The large picture of a description title, loaded by its URL.
 */
public class ScaleAniImageView extends AliImageView {

    public ScaleAniImageView(Context context) {
        super(context);
    }

    public ScaleAniImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
