/*
 * Behaves exactly like TImageViewConstructor, except that each created view carries the plain tag
 * "TransitionImageView"; setAttributes only delegates.
 */
package com.taobao.android.cmykit.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Map;

import app.support.DataSource;

public class TransitionImageViewConstructor extends TImageViewConstructor{
    @Override
    public View initializeView(String nodeName, Context context, AttributeSet attributeSet) {
        View view = super.initializeView(nodeName, context, attributeSet);
        // This plain tag does not clash with the keyed tag the parent uses to store the last image
        // URL.
        view.setTag("TransitionImageView");
        return view;
    }

    @Override
    public void setAttributes(View targetView, Map<String, Object> attrs, ArrayList<String> changedAttrKeys, DataSource dataSource) {
        super.setAttributes(targetView, attrs, changedAttrKeys, dataSource);
    }

}
