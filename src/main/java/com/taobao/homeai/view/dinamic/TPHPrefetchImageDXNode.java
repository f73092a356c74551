package com.taobao.homeai.view.dinamic;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.i;
import com.taobao.android.dinamicx.widget.x;
import com.taobao.homeai.view.widgets.TPImageView;

/**
 * Image node whose image is requested as soon as its view is rendered, so it is on its way before
 * the card scrolls into sight.
 */
public class TPHPrefetchImageDXNode extends i {
    public static final long DXTPHPREFETCHIMAGE_TPHPREFETCHIMAGE = -4583714389640800314L;

    @Override
    public DXWidgetNode build(Object param) {
        return new TPHPrefetchImageDXNode();
    }

    @Override
    public View onCreateView(Context context) {
        return new TPImageView(context);
    }

    @Override
    public void onRenderView(Context context, View view) {
        if (view instanceof TPImageView && !TextUtils.isEmpty(a())) {
            ((TPImageView) view).setImageUrl(a());
        }
        super.onRenderView(context, view);
    }

    public static class Factory implements x {
        @Override
        public DXWidgetNode build(Object param) {
            return new TPHPrefetchImageDXNode();
        }
    }
}
