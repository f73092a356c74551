// Stand-in for the unit center's simple DinamicX component props: the template id, the card, and the context to draw in.
package com.taobao.unit.center.mdc.dinamicx.widget;

import android.content.Context;

public class DynamicSimpleProps {
    final int templateId;
    final DXTemplateVO card;
    final Context context;

    public DynamicSimpleProps(int templateId, DXTemplateVO card, Context context, Object extra) {
        this.templateId = templateId;
        this.card = card;
        this.context = context;
    }
}
