// Stand-in for the DinamicX card rendering engine: the text widget node.
package com.taobao.android.dinamicx.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class w extends DXWidgetNode {

    private CharSequence text;

    public CharSequence getText() {
        return text;
    }

    public void setText(CharSequence text) {
        this.text = text;
    }

    @Override
    protected View onCreateView(Context context) {
        return new TextView(context);
    }

    /**
     * Only the text is set here; the engine's text node also applies its style.
     */
    @Override
    protected void onRenderView(Context context, View view) {
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    @Override
    protected void onClone(DXWidgetNode widgetNode, boolean deepClone) {
        super.onClone(widgetNode, deepClone);
        if (widgetNode instanceof w) {
            text = ((w) widgetNode).text;
        }
    }
}
