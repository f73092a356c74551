// Stand-in for the uikit SmoothRecyclerScrollFeature, a recycler view feature of the outside UI kit.
// The app only names it as a base class and calls none of its members, so it adds nothing to its host.
package com.taobao.uikit.extend.feature.features;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.taobao.uikit.feature.features.AbsFeature;

public class SmoothRecyclerScrollFeature extends AbsFeature<RecyclerView> {

    @Override
    public void constructor(Context context, AttributeSet attrs, int defStyle) {
    }
}
