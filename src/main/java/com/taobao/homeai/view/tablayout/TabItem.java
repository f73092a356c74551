/*
 * A view used only to carry tab attributes: its constructor reads them once from the TabItem
 * styleable into public final fields that a tab layout reads later; the fields never change after
 * construction.
 */
package com.taobao.homeai.view.tablayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.homeai_uikit.R;

/**
 * Holds the text, icon and custom layout ({@code android:layout}) of a tab item,
 * read from its attributes.
 */
public final class TabItem extends View {
    public static transient volatile IpChange $ipChange;
    public final CharSequence mText;
    public final Drawable mIcon;
    public final int mCustomLayout;

    public TabItem(Context context) {
        // Passes null attributes, so only values the context's theme supplies for these attributes
        // can be read.
        this(context, null);
    }

    public TabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TabItem);
        mText = a.getText(R.styleable.TabItem_android_text);
        mIcon = a.getDrawable(R.styleable.TabItem_android_icon);
        // 0 means no custom layout was given through android:layout.
        mCustomLayout = a.getResourceId(R.styleable.TabItem_android_layout, 0);
        // The TypedArray is released here, so every value has to be read before this line.
        a.recycle();
    }

    /**
     * Always throws InstantReloadException naming the requested method, its hash code and this
     * class.
     */
    public static Object ipc$super(TabItem item, String methodName, Object... args) throws InstantReloadException {
        methodName.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName,
                Integer.valueOf(methodName.hashCode()), "com/taobao/homeai/view/tablayout/TabItem"));
    }
}
