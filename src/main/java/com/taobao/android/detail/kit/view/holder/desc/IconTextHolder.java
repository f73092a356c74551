/*
 * Fills one inflated title row from an IconTitleViewModel with an optional icon-font glyph, a text
 * label and an optional large image. The constructor finds the three views, and buildView writes
 * the model into them and returns the same root view each time; bindData does nothing.
 */
package com.taobao.android.detail.kit.view.holder.desc;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.taobao.android.detail.kit.utils.DetailImageLoader;
import com.taobao.android.detail.core.detail.kit.view.widget.base.uikit.TIconFontTextView;
import com.taobao.android.detail.kit.view.widget.desc.ScaleAniImageView;
import com.taobao.android.detail.sdk.vmodel.desc.BaseViewModel;

import app.support.IconTitleViewModel;

/**
 * Icon 描述信息
 *
 */
public class IconTextHolder extends BaseDescHolder {

    private ScaleAniImageView scaleImageView = null;
    private View rootView9 = null;
    private TIconFontTextView iconView;
    private TextView titleView;
    /**
     * Link taken from the model in buildView; the shown code only stores it.
     */
    private String imageLink;

    @Override
    protected boolean isHidden(BaseViewModel viewModel) {
        // isEmptyItem always returns false here, so the row is never hidden unless a subclass
        // overrides it.
        return isEmptyItem((IconTitleViewModel) viewModel);
    }

    @Override
    protected void bindData(BaseViewModel viewModel) {
    }

    @Override
    protected View createView(BaseViewModel viewModel) {
        return buildView((IconTitleViewModel) viewModel);
    }

    public IconTextHolder(Activity activity) {
        super(activity);
        rootView9 = inflater.inflate(R.layout.detail_desc_title, null);
        scaleImageView = (ScaleAniImageView) rootView9.findViewById(R.id.big_icon);
        titleView = (TextView) rootView9.findViewById(R.id.small_label);
        iconView = (TIconFontTextView) rootView9.findViewById(R.id.small_icon);
    }

    /**
     * 创建组件
     */
    protected View buildView(IconTitleViewModel model) {

        String imageUrl = model.imageUrl;
        imageLink = model.link;
        if (!TextUtils.isEmpty(model.iconCode)) {
            // Builds an HTML hexadecimal character reference from the code and lets Html.fromHtml
            // turn it into text for the icon-font view.
            iconView.setText(Html.fromHtml("&#x" + model.iconCode));
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.GONE);
        }
        titleView.setText(model.title);
        // Without a URL no load starts, and the image view keeps whatever it showed before.
        if (!TextUtils.isEmpty(imageUrl)) {
            DetailImageLoader.getInstance(activity).loadImage(scaleImageView, imageUrl);
        }
        return rootView9;
    }

    protected boolean isEmptyItem(IconTitleViewModel model) {
        return false;
    }
}
