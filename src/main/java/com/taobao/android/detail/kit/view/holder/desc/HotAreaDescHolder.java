/*
 * Provides a bare View that is placed over a region of a parent, with the region given as
 * fractions of the parent's size. render returns the view unchanged. update copies the four ratios
 * into public fields and, for areaType 1, sets a background color. layoutHotArea then positions
 * the view inside a parent that takes FrameLayout params, reading the ratios from the current
 * model rather than from the copied fields.
 */
package com.taobao.android.detail.kit.view.holder.desc;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.android.detail.sdk.vmodel.desc.BaseViewModel;
import com.taobao.android.detail.sdk.vmodel.desc.HotAreaDescModel;
import com.taobao.taobao.R;

/**
 * 添加图文详情热区入口
 */
public class HotAreaDescHolder extends BaseDescHolder {
    private View hotView;
    /**
     * Copies of the model's ratios, filled by bindView.
     */
    public double leftRatio;
    public double topRatio;
    public double rightRatio;
    public double bottomRatio;


    @Override
    protected boolean isHidden(BaseViewModel model) {
        return shouldHide((HotAreaDescModel)model);
    }

    @Override
    protected void bindData(BaseViewModel data) {
        bindView((HotAreaDescModel)data);
    }

    @Override
    protected View createView(BaseViewModel data) {
        return getView((HotAreaDescModel)data);
    }

    public HotAreaDescHolder(Activity activity) {
        super(activity);
        hotView = new View(activity);
        hotView.setContentDescription("热区");
    }

    /**
     * Acts only for areaType 1 once a model is set. For example, width 1000 and height 800 with
     * left 0.1, right 0.5, top 0.25 and bottom 0.75 give margins of 100 and 200 and a 400x400 px
     * area. The int casts truncate toward zero.
     */
    public void layoutHotArea(ViewGroup parent, int width, int height) {
        if (hotView == null || parent == null || ((HotAreaDescModel)model).areaType != 1) {
            return;
        }
        int leftMargin = (int)(width * ((HotAreaDescModel)model).leftRatio);
        int topMargin = (int)(height * ((HotAreaDescModel)model).topRatio);
        int hotAreaWidth = (int)((((HotAreaDescModel)model).rightRatio - ((HotAreaDescModel)model).leftRatio) * width);
        int hotAreaHeight = (int)((((HotAreaDescModel)model).bottomRatio - ((HotAreaDescModel)model).topRatio) * height);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(hotAreaWidth,
                                                                   hotAreaHeight);
        lp.leftMargin = leftMargin;
        lp.topMargin = topMargin;
        // hotView must not already have a parent, because addView rejects a child that is attached
        // elsewhere.
        parent.addView(hotView, lp);
    }


    protected View getView(HotAreaDescModel vm) {
        return this.hotView;
    }

    protected void bindView(HotAreaDescModel vm) {
        this.leftRatio = vm.leftRatio;
        this.topRatio = vm.topRatio;
        this.rightRatio = vm.rightRatio;
        this.bottomRatio = vm.bottomRatio;

        if (vm.areaType == 1) {
            this.hotView.setBackgroundResource(R.color.detail_floatlayer_full);
        }
    }

    protected boolean shouldHide(HotAreaDescModel vm) {
        return false;
    }
}
