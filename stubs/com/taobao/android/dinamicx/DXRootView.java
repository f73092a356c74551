// Stand-in for the DinamicX card rendering engine: the view that holds one rendered card.
package com.taobao.android.dinamicx;

import android.content.Context;
import android.widget.LinearLayout;

import com.taobao.android.dinamicx.widget.DXWidgetNode;

public class DXRootView extends LinearLayout {

    private DXWidgetNode flattenWidgetNode = new DXWidgetNode();
    private int position;
    com.taobao.android.dinamicx.template.download.f template;
    /** The engine that rendered the card. */
    ac engine;

    public DXRootView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public DXWidgetNode getFlattenWidgetNode() {
        return flattenWidgetNode;
    }

    void setFlattenWidgetNode(DXWidgetNode node) {
        this.flattenWidgetNode = node;
    }

    public int getPosition() {
        return position;
    }

    void setPosition(int position) {
        this.position = position;
    }
}
