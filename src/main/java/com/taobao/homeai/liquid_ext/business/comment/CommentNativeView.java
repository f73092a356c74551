/*
 * Frame layout that inflates the native comment layout into itself when constructed, with no other
 * setup.
 */
package com.taobao.homeai.liquid_ext.business.comment;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.taobao.homeai.liquid_ext.R;

public class CommentNativeView extends FrameLayout {

    public CommentNativeView(@NonNull Context context) {
        super(context);
        // Passing this as the root attaches the inflated views as its children.
        LayoutInflater.from(context).inflate(R.layout.__ihomeai_comment_native_view,this);
    }


}
