// Stand-in for the message UI kit's patched text view (a TextView that tolerates spans the platform mis-measures): a plain TextView.
package com.taobao.message.uikit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class PatchedTextView extends TextView {
    public PatchedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
