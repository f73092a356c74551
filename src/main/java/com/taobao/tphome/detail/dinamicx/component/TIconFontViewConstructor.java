/*
 * Dinamic constructor that only swaps the created view for a TIconFontView; attribute handling is
 * inherited unchanged from the text view constructor.
 */
package com.taobao.tphome.detail.dinamicx.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.taobao.android.dinamic.constructor.DTextViewConstructor;
import com.taobao.tphome.detail.dinamicx.widget.TIconFontView;

public class TIconFontViewConstructor extends DTextViewConstructor {

    @Override
    public View initializeView(String name, Context context, AttributeSet attrs) {
        return  new TIconFontView(context, attrs);
    }

}
