/*
 * Frame layout measured as a square. onMeasure hands the width spec to the superclass for both
 * dimensions and ignores the height spec the parent sent. When the static $ipChange hook is set,
 * measuring goes to ipc$dispatch, and ipc$super reaches the real superclass onMeasure.
 */
package com.taobao.tphome.item_detail.component;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class RectFrameLayout extends FrameLayout {
    public static transient volatile IpChange $ipChange;

            public RectFrameLayout(@NonNull Context context) {
        super(context);
    }

            public RectFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

            public RectFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override // android.view.View
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Example: an EXACTLY 1080px width spec gives a 1080x1080 frame whatever height the
            // parent asked for. With an AT_MOST spec, each side is sized to the children within
            // the same limit, so the result need not be square.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
            return;
        }
        ipChange.ipc$dispatch("onMeasure.(II)V", new Object[]{this, new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)});
    }

    public static Object ipc$super(RectFrameLayout rectFrameLayout, String str, Object... objArr) throws InstantReloadException {
        // Routes the single known hash to super$onMeasure, passing both specs as given.
        if (str.hashCode() != 650865254) {
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", str, Integer.valueOf(str.hashCode()), "com/taobao/tphome/item_detail/component/RectFrameLayout"));
        }
        rectFrameLayout.super$onMeasure(((Number) objArr[0]).intValue(), ((Number) objArr[1]).intValue());
        return null;
    }

    private void super$onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
