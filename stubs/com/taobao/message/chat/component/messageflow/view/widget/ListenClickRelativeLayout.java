// Stand-in for the message chat kit's bubble content layout: a RelativeLayout that tells its wrap-click listener of a tap on it.
package com.taobao.message.chat.component.messageflow.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class ListenClickRelativeLayout extends RelativeLayout {
    public interface OnWrapClickListener {
        void onWarpClick(View v);
    }

    public ListenClickRelativeLayout(Context context) {
        super(context);
    }

    public ListenClickRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnWrapClickListener(final OnWrapClickListener listener) {
        setOnClickListener(listener == null ? null : new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onWarpClick(v);
            }
        });
    }
}
