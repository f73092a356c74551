/*
 * Plain FrameLayout that carries a MainPicController reference: setNewMainPicInstance stores it
 * and getNewMainPicInstance returns it, with no other behaviour added. The three constructors pass
 * straight to FrameLayout's, covering creation from code and layout inflation with or without a
 * default style.
 */
package com.taobao.android.detail.mainpic.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.taobao.android.detail.mainpic.MainPicController;

public class VesselViewRootLayout extends FrameLayout {
    /**
     * Null until set; the getter returns whatever was last stored, null included.
     */
    private MainPicController mainPicInstance;

    public VesselViewRootLayout(@NonNull Context context) {
        super(context);
    }

    public VesselViewRootLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VesselViewRootLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setNewMainPicInstance(MainPicController newMainPicController) {
        this.mainPicInstance = newMainPicController;
    }

    public MainPicController getNewMainPicInstance() {
        return mainPicInstance;
    }
}
