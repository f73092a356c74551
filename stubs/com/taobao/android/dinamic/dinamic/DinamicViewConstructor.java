// Stand-in for the Dinamic (v2) card engine: builds the view of one custom view type.
package com.taobao.android.dinamic.dinamic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public abstract class DinamicViewConstructor {
    public abstract View initializeView(String name, Context context, AttributeSet attrs);
}
