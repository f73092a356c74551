/*
 * Shows one image loaded from the model's background URL. When the image is tapped and a jump URL
 * is present, it posts a link event and tracks an image click. The view is created with the holder
 * and returned unchanged by render; update hides it when the URL is empty and otherwise loads the
 * image.
 */
package com.taobao.android.detail.kit.view.holder.desc;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.imagecompat.AliImageView;
import com.taobao.android.detail.kit.utils.DetailImageLoader;
import com.taobao.android.detail.sdk.event.basic.LinkEvent;
import com.taobao.android.detail.sdk.vmodel.desc.BaseViewModel;
import com.taobao.android.detail.sdk.vmodel.desc.ImageBannerViewModel;
import com.taobao.android.trade.event.EventCenter;

import app.support.ActionTracker;

public class ImageDescHolder extends BaseDescHolder implements View.OnClickListener{

    /**
     * Field initializers run after super(activity), so the inherited activity field is already set
     * here.
     */
    private AliImageView imageView = new AliImageView(activity);

    @Override
    protected boolean isHidden(BaseViewModel model) {
        return isImageEmpty((ImageBannerViewModel)model);
    }

    @Override
    protected void bindData(BaseViewModel model) {
        bindImage((ImageBannerViewModel)model);
    }

    @Override
    protected View createView(BaseViewModel model) {
        return getImageView((ImageBannerViewModel)model);
    }

    public ImageDescHolder(Activity activity) {
        super(activity);
        imageView.setOnClickListener(this);
    }


    protected View getImageView(ImageBannerViewModel vm) {
        return imageView;
    }

    protected void bindImage(ImageBannerViewModel vm) {
        DetailImageLoader
            .getInstance(activity)
            .loadImage(imageView, vm.bgUrl);
    }

    protected boolean isImageEmpty(ImageBannerViewModel vm) {
        return TextUtils.isEmpty(vm.bgUrl);
    }

    @Override
    public void onClick(View v) {
        // Without a jump URL a tap does nothing, and no tracking is recorded either.
        if (TextUtils.isEmpty(((ImageBannerViewModel)model).jumpUrl)) {
            return;
        }
        EventCenter.postEvent(activity, new LinkEvent(((ImageBannerViewModel)model).jumpUrl));
        ActionTracker.trackImageClick(activity, ((ImageBannerViewModel)model).trackParams);
    }
}
