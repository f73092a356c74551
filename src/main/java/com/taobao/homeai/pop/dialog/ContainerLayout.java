package com.taobao.homeai.pop.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.FrameLayout;

/**
 * The frame a dialog layer puts its content in.
 */
public class ContainerLayout extends FrameLayout {
    public ContainerLayout(@NonNull Context context) {
        super(context);
    }
}
