package com.taobao.tao.sku.widget.maccolor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * The colour picker's title: the shown colour series with an arrow that points down while the
 * series filter is closed and up while it is open; a tap opens or closes the filter.
 */
public class MacColorSelectTitleBar extends TextView {

    public interface TitleBarClickListener {
        void onTitleClick();
    }

    private String title = "";

    public MacColorSelectTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        title = getText().toString();
        titleArrowChanged(false);
    }

    public void setTitleBarClickListener(final TitleBarClickListener listener) {
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTitleClick();
            }
        });
    }

    public void setTitle(String title) {
        this.title = title;
        titleArrowChanged(false);
    }

    public void titleArrowChanged(boolean filterShown) {
        setText(title + (filterShown ? " ▲" : " ▼"));
    }
}
