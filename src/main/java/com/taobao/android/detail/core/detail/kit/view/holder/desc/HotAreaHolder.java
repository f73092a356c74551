/*
 * Places one empty View over a region of an image, with the region given as fractions of the image
 * size. bindContent copies the fractions into the public fields and, for displayType 1, gives the
 * view a background drawable. layoutHotArea later reads the model from GlContext, turns the
 * fractions into pixels and adds the view to a container. Any other display type skips both the
 * background and the layout.
 */
package com.taobao.android.detail.core.detail.kit.view.holder.desc;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.android.detail.core.model.viewmodel.desc.HotAreaViewModel;

public class HotAreaHolder extends BaseDescHolder<HotAreaViewModel> {

    /**
     * Field initializers run after super(context) returns, so this View is built with the context
     * the base class stored.
     */
    private View hotView = new View(context);
    public double areaLeft, areaTop, areaRight, areaBottom;

    public HotAreaHolder(Activity context) {
        super(context);
        hotView.setContentDescription("热区");
    }

    @Override
    protected boolean isDataMissing(HotAreaViewModel descModel) {
        return false;
    }

    @Override
    protected View getContentView(HotAreaViewModel descModel) {
        return hotView;
    }

    @Override
    protected void bindContent(HotAreaViewModel data) {
        areaLeft = data.left;
        areaTop = data.top;
        areaRight = data.right;
        areaBottom = data.bottom;
        int flag = data.displayType;
        if (flag != 1) {
            return;
        }
        hotView.setBackgroundResource(R.drawable.app_area_backgroud);
    }

    public void layoutHotArea(ViewGroup contentContainer, int imageWidth, int imageHeight) {
        HotAreaViewModel data = (HotAreaViewModel) GlContext;
        if (hotView == null || contentContainer == null) {
            return;
        }
        int flag = data.displayType;
        if (flag != 1) {
            return;
        }
        // Example: imageWidth 1000, left 0.1 and right 0.4 give a left margin of 100 and a width
        // of 300 pixels; the int casts truncate toward zero.
        int left = (int) (imageWidth * data.left);
        int top = (int) (imageHeight * data.top);
        int width = (int) (imageWidth * (data.right - data.left));
        int height = (int) (imageHeight * (data.bottom - data.top));
        FrameLayout.LayoutParams area = new FrameLayout.LayoutParams(width, height);
        area.leftMargin = left;
        area.topMargin = top;
        contentContainer.addView(hotView, area);
    }

}
