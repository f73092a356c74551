// Stand-in for the message chat kit's nested list: a list inside a scrolling card, as tall as all its rows.
package com.taobao.message.chat.component.messageflow.view.extend.official.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ListViewNest extends ListView {
    public ListViewNest(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
