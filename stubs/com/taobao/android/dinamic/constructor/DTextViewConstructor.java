// Stand-in for the Dinamic (v2) card engine: the text view constructor.
package com.taobao.android.dinamic.constructor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.taobao.android.dinamic.dinamic.DinamicViewConstructor;

public class DTextViewConstructor extends DinamicViewConstructor {
    @Override
    public View initializeView(String name, Context context, AttributeSet attrs) {
        return new TextView(context, attrs);
    }
}
