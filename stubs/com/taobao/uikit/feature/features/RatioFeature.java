// Stand-in for the uikit RatioFeature: keeps its host view at a ratio of its sides.
package com.taobao.uikit.feature.features;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class RatioFeature extends AbsFeature<View> {

    private float mRatio;
    private int mOrientation;

    @Override
    public void constructor(Context context, AttributeSet attrs, int defStyle) {
    }

    /** The other side over the fixed one. */
    public void setRatio(float ratio) {
        mRatio = ratio;
        if (mHost != null) {
            mHost.requestLayout();
        }
    }

    /** 0: the height follows the width; 1: the width follows the height. */
    public void setOrientation(int orientation) {
        mOrientation = orientation;
        if (mHost != null) {
            mHost.requestLayout();
        }
    }

    /** The host's size {width, height} from its measured size. */
    public int[] measure(int width, int height) {
        if (mRatio <= 0) {
            return new int[]{width, height};
        }
        if (mOrientation == 0) {
            return new int[]{width, Math.round(width * mRatio)};
        }
        return new int[]{Math.round(height * mRatio), height};
    }
}
