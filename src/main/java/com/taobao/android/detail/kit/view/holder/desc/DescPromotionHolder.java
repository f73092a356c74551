/*
 * Binds a PromotionViewModel to one reused frame holding a main image with a same-sized cover
 * image, a title, a subtitle, and a bottom bar with a badge and a price. bindView sizes both
 * images to a 2:1 box, full screen width for one item or four fifths of it when itemCount is above
 * 1. It then loads images through DetailImageLoader and hides the bottom bar when badge and price
 * are both empty.
 */
package com.taobao.android.detail.kit.view.holder.desc;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.imagecompat.AliImageView;
import com.taobao.android.detail.kit.utils.DetailImageLoader;
import com.taobao.android.detail.sdk.vmodel.desc.BaseViewModel;
import com.taobao.android.detail.sdk.vmodel.desc.PromotionViewModel;

import app.support.DeviceInfo2;

public class DescPromotionHolder extends BaseDescHolder {

    private FrameLayout rootView8;
    private AliImageView mainImage;
    private AliImageView coverImage;
    private TextView titleText;
    private TextView subtitleText;
    private AliImageView badgeImage;

    private TextView priceText;
    private RelativeLayout bottomBar;

    @Override
    protected boolean isHidden(BaseViewModel data) {
        return isDataMissing((PromotionViewModel) data);
    }

    @Override
    protected void bindData(BaseViewModel data) {
        bindView((PromotionViewModel) data);
    }

    @Override
    protected View createView(BaseViewModel data) {
        return getView((PromotionViewModel) data);
    }

    public DescPromotionHolder(Activity activity) {
        super(activity);

        rootView8 = (FrameLayout) View.inflate(activity, 2131493245, null);
        mainImage = (AliImageView) rootView8.findViewById(2131364001);
        coverImage = (AliImageView) rootView8.findViewById(2131364002);
        titleText = (TextView) rootView8.findViewById(2131366357);
        subtitleText = (TextView) rootView8.findViewById(2131366356);
        priceText = (TextView) rootView8.findViewById(2131366342);
        badgeImage = (AliImageView) rootView8.findViewById(2131366343);
        bottomBar = (RelativeLayout) rootView8.findViewById(2131364888);
    }

    protected View getView(PromotionViewModel model) {
        return rootView8;
    }

    protected void bindView(PromotionViewModel model) {
        // Example on a 1080 px screen: itemCount 2 gives (1080 << 2) / 5 = 864 wide and 432 high,
        // while a single item gives 1080 by 540.
        int imagePadding = DeviceInfo2.screen_width;
        if (model.itemCount > 1) {
            // 多于一项时，宽度取屏幕宽度的4/5
            imagePadding = (imagePadding << 2) / 5;
        }

        titleText.setText(model.title);
        subtitleText.setText(model.subtitle);


        // Expects the inflated image to already have params; a null here throws
        // NullPointerException.
        ViewGroup.LayoutParams imageLayoutParams = mainImage.getLayoutParams();
        // 高度为宽度的一半
        imageLayoutParams.width = imagePadding;
        imageLayoutParams.height = imagePadding / 2;
        mainImage.setLayoutParams(imageLayoutParams);
        // Both views get the same params object, so the cover always matches the main image's
        // size.
        coverImage.setLayoutParams(imageLayoutParams);

        // A null URL skips loading and leaves whatever the reused view showed before.
        if (model.imageUrl != null) {
            DetailImageLoader.getInstance(activity)
                    .display(mainImage, model.imageUrl);
        }

        if (TextUtils.isEmpty(model.badgeUrl)
                    && TextUtils.isEmpty(model.price)) {
            // 价格和badge都不显示时，直接隐藏这个栏位
            bottomBar.setVisibility(View.GONE);
        } else {
            bottomBar.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(model.badgeUrl)) {
            badgeImage.setVisibility(View.VISIBLE);
            DetailImageLoader.getInstance(activity)
                    .display(badgeImage, model.badgeUrl);
        } else {
            badgeImage.setVisibility(View.GONE);
        }

        // Always called, so an empty price clears the previous one; the title and subtitle are
        // likewise always overwritten.
        priceText.setText(model.price);
    }

    /**
     * Only a null or empty imageUrl hides the card; title, badge and price may be missing.
     */
    protected boolean isDataMissing(PromotionViewModel data) {
        return TextUtils.isEmpty(data.imageUrl);
    }

}
