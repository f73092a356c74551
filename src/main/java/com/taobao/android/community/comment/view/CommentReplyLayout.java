/*
 * Frame layout that inflates one fixed layout resource into itself, but only when created with XML
 * attributes. Instances built with the one-argument constructor pass null attrs and stay empty.
 */
package com.taobao.android.community.comment.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

public class CommentReplyLayout extends FrameLayout {

    public CommentReplyLayout(@NonNull Context context) {
        this(context, null);
    }

    public CommentReplyLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentReplyLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs!=null){
            // attachToRoot is false, so the inflated root is added explicitly as the only child.
            View inflate = LayoutInflater.from(context).inflate(2131493533, this, false);
            addView(inflate);
        }


    }
}
