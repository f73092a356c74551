/*
 * Shows a video description section built from a VideoDescViewModel. The constructor inflates one
 * layout and finds its child views once. createView returns that same view each time, and bindData
 * fills it from the model. The three BaseViewModel overrides cast the model to VideoDescViewModel
 * and forward to protected overloads, which a subclass can replace. Each image is requested at the
 * width and height written in that view's layout params.
 */
package com.taobao.android.detail.kit.view.holder.desc;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.imagecompat.AliImageView;
import com.taobao.android.detail.sdk.vmodel.desc.BaseViewModel;
import com.taobao.android.detail.sdk.vmodel.desc.VideoDescViewModel;
import com.taobao.taobao.R;

import app.support.ImageDisplayConfig;
import app.support.ImageSize;

public class BannerViewHolder extends BaseDescHolder implements View.OnClickListener {
    private AliImageView imageView;
    private TextView subtitleView;
    private TextView titleView;
    private AliImageView iconView;
    private AliImageView badgeView;
    private TextView priceView;
    private TextView countView;
    private RelativeLayout sectionView;

    @Override
    protected boolean isHidden(BaseViewModel dataModel) {
        // The cast throws ClassCastException for any model that is not a VideoDescViewModel; the
        // other two overrides below do the same.
        return this.shouldHide((VideoDescViewModel) dataModel);
    }

    @Override
    protected void bindData(BaseViewModel dataModel) {
        this.bindData((VideoDescViewModel) dataModel);
    }

    @Override
    protected View createView(BaseViewModel dataModel) {
        return this.buildView((VideoDescViewModel) dataModel);
    }

    /**
     * All lookups happen once here, so every later bind writes into the views of this single
     * inflated layout.
     */
    public BannerViewHolder(Activity activity) {
        super(activity);
        sectionView = (RelativeLayout) View.inflate(activity, R.layout.tushare_video_section_desc, null);
        titleView = (TextView) sectionView.findViewById(R.id.detail_desc_video_title);
        subtitleView = (TextView) sectionView.findViewById(R.id.detail_desc_video_subtitle);
        iconView = (AliImageView) sectionView.findViewById(R.id.detail_desc_video_icon);
        imageView = (AliImageView) sectionView.findViewById(R.id.detail_desc_video_image);
        badgeView = (AliImageView) sectionView.findViewById(R.id.detail_desc_video_badge);
        priceView = (TextView) sectionView.findViewById(R.id.detail_desc_video_price);
        countView = (TextView) sectionView.findViewById(R.id.detail_desc_video_count);
    }

    protected boolean shouldHide(VideoDescViewModel dataModel) {
        return false;
    }

    /**
     * Returns the same sectionView instance on every call, so the holder never builds a second
     * copy of the layout.
     */
    protected View buildView(VideoDescViewModel dataModel) {
        return sectionView;
    }

    protected void bindData(VideoDescViewModel dataModel) {
        this.titleView.setText(dataModel.title);
        this.subtitleView.setText(dataModel.author);
        // priceView shows the model's updateTime string as it stands.
        this.priceView.setText(dataModel.updateTime);
        // TextUtils.isEmpty is true for both null and "", so a missing count shows "0" rather than
        // empty text.
        this.countView.setText(TextUtils.isEmpty(dataModel.likeCount) ? "0" : dataModel.likeCount);
        // With no tagUrl the image is set to GONE, so it takes no space in the RelativeLayout.
        // Otherwise it is made visible again, because an earlier bind may have hidden it.
        if (TextUtils.isEmpty(dataModel.tagUrl)) {
            imageView.setVisibility(View.GONE);
        } else {
            this.imageView.setVisibility(View.VISIBLE);
            // The size comes from the layout params set in XML, not the measured size, so it is
            // known before layout has run. It may be a negative constant such as MATCH_PARENT (-1)
            // if the XML uses one.
            int width = imageView.getLayoutParams().width;
            int height = imageView.getLayoutParams().height;
            loadImage(imageView, dataModel.tagUrl, new ImageSize(width, height), null, null);
        }
        bindIcon(dataModel);
        bindBadge(dataModel);
    }

    private void bindBadge(VideoDescViewModel dataModel) {
        if (TextUtils.isEmpty(dataModel.authorAvatar)) {
            // Clearing the drawable stops an avatar loaded by an earlier bind from covering the
            // default badge background.
            badgeView.setImageDrawable(null);
            badgeView.setBackgroundResource(R.drawable.tushare_video_section_desc_badge);
        } else {
            int width = badgeView.getLayoutParams().width;
            int height = badgeView.getLayoutParams().height;
            // The default badge drawable serves as both the placeholder and the fallback resource,
            // so the badge area looks the same as the no-avatar case while the avatar loads.
            ImageDisplayConfig config = new ImageDisplayConfig.Builder().setPlaceholderResId(R.drawable.tushare_video_section_desc_badge)
                    .setFallbackResId(R.drawable.tushare_video_section_desc_badge)
                    .build();
            loadImage(badgeView, dataModel.authorAvatar, new ImageSize(width, height), null, config);
        }
    }

    /**
     * The thumbnail is passed to loadImage with no empty check. The placeholder and fallback are
     * drawn CENTER_INSIDE, while the error image is drawn CENTER_CROP.
     */
    private void bindIcon(VideoDescViewModel dataModel) {
        int width = iconView.getLayoutParams().width;
        int height = iconView.getLayoutParams().height;
        ImageDisplayConfig config = new ImageDisplayConfig.Builder().setPlaceholderResId(R.drawable.tushare_video_section_desc_big)
                .setPlaceholderScale(ImageView.ScaleType.CENTER_INSIDE)
                .setFallbackResId(R.drawable.tushare_video_section_desc_big)
                .setFallbackScale(ImageView.ScaleType.CENTER_INSIDE)
                .setErrorScale(ImageView.ScaleType.CENTER_CROP)
                .build();
        loadImage(iconView, dataModel.thumbnails, new ImageSize(width, height), null, config);
    }

    @Override
    public void onClick(View v) {

    }
}
