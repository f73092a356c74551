/*
 * Binds a PriceItemViewModel to one reused card with a square image, a formatted price and a
 * title. The base class hooks cast the model and forward to isDataMissing, getView and bindView.
 * bindView first calls updateLayoutSize, which derives the item width from model.widthRatio and
 * leaves it in imageWidth. It then requests the image at that size, formats the price with mixed
 * text sizes, sets the title and blocks focus for the root's children.
 */
package com.taobao.android.detail.kit.view.holder.desc;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.imagecompat.AliImageView;
import com.taobao.android.detail.kit.utils.DetailUtils;
import com.taobao.android.detail.sdk.vmodel.desc.BaseViewModel;
import com.taobao.android.detail.sdk.vmodel.desc.PriceItemViewModel;

import app.support.DetailLayoutConfig;
import app.support.DeviceInfo2;
import app.support.ImageDisplayConfig;
import app.support.Size2;

/**
 * 详情中带价格的商品项
 */
public class DescPriceItemHolder extends BaseDescHolder {

    /**
     * Written by updateLayoutSize and read right after it in bindView as the image request size;
     * it is zero before the first bind.
     */
    private int imageWidth;
    private RelativeLayout rootView5;
    private AliImageView imageView;
    private TextView titleText;
    private TextView priceText;

    /**
     * Copied from the model on each bind; primaryUrl and secondaryUrl decide whether the root is
     * clickable.
     */
    private String primaryUrl;
    private String secondaryUrl;
    private String extraInfo;

    /**
     * Default width: half of the screen after a screen_density * 3 gap, rounded up, e.g. 536 on a
     * 1080 px, density 3 screen.
     */
    private final int imageMaxWidth = (int) Math.ceil((DeviceInfo2.screen_width - DeviceInfo2.screen_density * 3) / 2f);

    public DescPriceItemHolder(Activity activity) {
        super(activity);

        rootView5 = (RelativeLayout) View.inflate(activity, 2131493239, null);
        imageView = (AliImageView) rootView5.findViewById(2131364001);
        priceText = (TextView) rootView5.findViewById(2131366354);
        titleText = (TextView) rootView5.findViewById(2131366351);
    }

    @Override
    protected boolean isHidden(BaseViewModel data) {
        return isDataMissing((PriceItemViewModel) data);
    }

    @Override
    protected View createView(BaseViewModel data) {
        return getView((PriceItemViewModel) data);
    }

    @Override
    protected void bindData(BaseViewModel data) {
        bindView((PriceItemViewModel) data);
    }

    /**
     * Reads widthRatio as the share of the screen one card takes, rounds its inverse to a column
     * count, and splits the screen minus the gaps between columns evenly.
     */
    private void updateLayoutSize(PriceItemViewModel model) {
        int deviceWidth = DeviceInfo2.screen_width;
        int itemWidth = 0;
        float aspectRatio = 0;

        if (!TextUtils.isEmpty(model.widthRatio)) {
            try {
                // Example on 1080 px: "0.5" gives aspectRatio 2, 2 columns, and (1080 -
                // ITEM_PADDING_RIGHT) / 2. "0.3" gives 3.33, rounded to 3 columns, with 2.33
                // paddings subtracted before dividing.
                float f = Float.parseFloat(model.widthRatio);
                aspectRatio = 1.0f / f;
                int expectWidth = deviceWidth - (int) ((aspectRatio - 1) * DetailLayoutConfig.ITEM_PADDING_RIGHT);
                int column = Math.round(aspectRatio);
                itemWidth = expectWidth / column;
            } catch (Exception e) {
                // A non-numeric ratio lands here. So does any ratio above 2, because it rounds to
                // zero columns and the integer division throws ArithmeticException.
                itemWidth = 0;
            }
        }

        // Any failure or non-positive result falls back to imageMaxWidth.
        if (itemWidth <= 0) {
            // 按默认处理
            itemWidth = imageMaxWidth;
        }

        // 更改整体宽度
        ViewGroup.LayoutParams layoutParams = rootView5.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        layoutParams.width = itemWidth;

        // 更改图片宽高
        ViewGroup.LayoutParams imgLayoutParams = imageView.getLayoutParams();
        if (imgLayoutParams == null) {
            imgLayoutParams = new ViewGroup.LayoutParams(itemWidth, itemWidth);
        }
        // Stored so bindView can request the image at the width just computed.
        imageWidth = itemWidth;
        imgLayoutParams.width = itemWidth;
        imgLayoutParams.height = itemWidth;

        // 更改title宽度
        ViewGroup.LayoutParams titleLayoutParams = titleText.getLayoutParams();
        if (titleLayoutParams == null) {
            titleLayoutParams = new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        titleLayoutParams.width = itemWidth;

        // setLayoutParams is skipped for the image in simple mode. When the view already had
        // params, the width and height above were written into that same object anyway.
        if (!DetailUtils.isSimpleMode()) {
            imageView.setLayoutParams(imgLayoutParams);
        }
        titleText.setLayoutParams(titleLayoutParams);
        rootView5.setLayoutParams(layoutParams);
    }

    protected View getView(PriceItemViewModel model) {
        return rootView5;
    }

    protected void bindView(PriceItemViewModel model) {
        String picUrl = model.picUrl;
        String price = model.price;
        String title = model.title;
        primaryUrl = model.primaryUrl;
        secondaryUrl = model.secondaryUrl;
        extraInfo = model.extraInfo;

        // The card is clickable only when at least one of the two link URLs is non-empty.
        if (TextUtils.isEmpty(primaryUrl) && TextUtils.isEmpty(secondaryUrl)) {
            rootView5.setClickable(false);
        } else {
            rootView5.setClickable(true);
        }

        // 加载图片时所使用的配置
        ImageDisplayConfig options = new ImageDisplayConfig.Builder()
                                             .setTargetHeight(2131231675)
                                             .setTargetWidth(2131231675)
                                             .setErrorScale(imageView.getScaleType())
                                             .build();

        // Sizing runs before the image request so the image is fetched at the item's width.
        updateLayoutSize(model);
        // imageWidth now holds this bind's item width, for example 536 when widthRatio is absent
        // on a 1080 px screen.
        loadImage(imageView, picUrl, new Size2(imageWidth, imageWidth), null, options);

        if (!TextUtils.isEmpty(price)) {
            price = "¥ " + price;
            // 显示价格时，分别显示元和角分
            int startIndex = price.indexOf(".");
            // The "¥ " prefix fills indexes 0 and 1, so any dot is found at index 2 or later.
            if (startIndex > 0) {
                String pointPrice = price.substring(startIndex + 1);
                try {
                    // Example: "99.0" has fraction "0", is cut to "¥ 99" and gets one large span.
                    // "99.9" keeps "¥ " small, "99" large and ".9" small. A non-numeric fraction
                    // is ignored by the catch and keeps the three spans.
                    if (!TextUtils.isEmpty(pointPrice) && Integer.parseInt(pointPrice) <= 0) {
                        // 角分是0，直接去掉
                        price = price.substring(0, startIndex);
                        startIndex = -1;
                    }
                } catch (NumberFormatException ignore) {
                }
            }

            SpannableString spanPrice = new SpannableString(price);
            // Covers the two-character "¥ " prefix.
            spanPrice.setSpan(new AbsoluteSizeSpan(DeviceInfo2.SIZE_12), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            if (startIndex > 0) {
                spanPrice.setSpan(new AbsoluteSizeSpan(DeviceInfo2.SIZE_18), 2, startIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanPrice.setSpan(new AbsoluteSizeSpan(DeviceInfo2.SIZE_12), startIndex, price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spanPrice.setSpan(new AbsoluteSizeSpan(DeviceInfo2.SIZE_18), 2, price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            priceText.setText(spanPrice);
        }

        // An empty title skips setText, so the reused view keeps the previous text; an empty price
        // likewise leaves the old price.
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }

        // 防止子view抢占焦点
        rootView5.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    }

    /**
     * Only null fields hide the card; empty strings pass.
     */
    protected boolean isDataMissing(PriceItemViewModel data) {
        return data.picUrl == null || data.price == null || data.title == null;
    }
}
