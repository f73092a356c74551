// Stand-in for the uikit's circular progress view (com.taobao.uikit.extend.component): the progress text
// it shows under its spinner, shown here as plain text.
package com.taobao.uikit.extend.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TBCircularProgress extends TextView {

    public TBCircularProgress(Context context) {
        super(context);
    }

    public TBCircularProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgressText(String text) {
        setText(text);
    }
}
