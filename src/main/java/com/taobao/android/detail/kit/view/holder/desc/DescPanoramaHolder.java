/*
 * Binds a PanoramaItemViewModel to one reused card that shows a static image or a PanoramaView,
 * with a price, title, subtitle, at most one thumbnail and an optional logo. The base class hooks
 * cast the model and forward to isDataMissing, getView and bindView. bindView stores the model's
 * URLs in fields and picks the image or panorama view. It then anchors the title and thumbnail
 * strip under that view, formats the price, calls setThumbnails and finally updateLayoutSize. Both
 * of those calls read fields that bindView sets first: imageUrls for the thumbnails and
 * panoramaUrl for choosing which view to size.
 */
package com.taobao.android.detail.kit.view.holder.desc;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.imagecompat.AliImageView;
import com.taobao.android.detail.kit.utils.DetailUtils;
import com.taobao.android.detail.kit.view.widget.panorama.PanoramaView;
import com.taobao.android.detail.sdk.vmodel.desc.BaseViewModel;
import com.taobao.android.detail.sdk.vmodel.desc.PanoramaItemViewModel;
import com.taobao.android.detail.sdk.vmodel.desc.PanoramaItemViewModel.Thumbnail;

import java.util.ArrayList;

import app.support.AdapterRegistry;
import app.support.DetailLayoutConfig;
import app.support.DeviceInfo2;
import app.support.DisplayOptions;
import app.support.ImageDisplayConfig;
import app.support.Size2;

public class DescPanoramaHolder extends BaseDescHolder {

    private RelativeLayout rootView6;
    private AliImageView imageView;
    private TextView titleText;
    private TextView subtitleText;
    private LinearLayout thumbnailContainer;
    private TextView priceText;
    private PanoramaView panoramaView;
    private AliImageView overlayImage;

    /**
     * Copied from the model on every bind. primaryUrl and secondaryUrl decide clickability.
     * panoramaUrl chooses the panorama branch here and again in updateLayoutSize. imageUrls is the
     * comma-separated fallback that setThumbnails reads.
     */
    private String primaryUrl;
    private String secondaryUrl;
    private String panoramaUrl;
    private String imageUrls;

    /**
     * Half of the screen width left after subtracting screen_density * 3, rounded up. Example:
     * 1080 px at density 3 gives ceil((1080 - 9) / 2) = ceil(535.5) = 536. It is the default item
     * width and the image request size.
     */
    private final int imageMaxWidth = (int) Math.ceil((DeviceInfo2.screen_width - DeviceInfo2.screen_density * 3) / 2f);

    /**
     * Inflates the card once and looks up its children. getView returns this same root for every
     * model, so each bind overwrites what the previous bind set.
     */
    public DescPanoramaHolder(Activity activity) {
        super(activity);

        rootView6 = (RelativeLayout) View.inflate(activity, 2131493238, null);
        imageView = (AliImageView) rootView6.findViewById(2131364803);
        priceText = (TextView) rootView6.findViewById(2131366354);
        titleText = (TextView) rootView6.findViewById(2131366351);
        subtitleText = (TextView) rootView6.findViewById(2131366355);
        thumbnailContainer = (LinearLayout) rootView6.findViewById(2131365849);
        panoramaView = (PanoramaView) rootView6.findViewById(2131364954);
        overlayImage = (AliImageView) rootView6.findViewById(2131366860);
    }

    @Override
    protected boolean isHidden(BaseViewModel data) {
        // The cast assumes only PanoramaItemViewModel reaches this holder; any other model type
        // throws ClassCastException.
        return isDataMissing((PanoramaItemViewModel) data);
    }

    @Override
    protected void bindData(BaseViewModel data) {
        bindView((PanoramaItemViewModel) data);
    }

    @Override
    protected View createView(BaseViewModel data) {
        return getView((PanoramaItemViewModel) data);
    }

    /**
     * Sizes the card from model.widthRatio. The root and the title get itemWidth, the visible
     * image or panorama view becomes an itemWidth square, and the logo is scaled to that width and
     * placed by margins.
     */
    private void updateLayoutSize(PanoramaItemViewModel model) {
        int deviceWidth = DeviceInfo2.screen_width;

        View replaceView;
        // Same test as in bindView, so the view sized here is the one bindView made visible.
        if (DetailUtils.isSimpleMode() || TextUtils.isEmpty(panoramaUrl)) {
            replaceView = imageView;
        } else {
            replaceView = panoramaView;
        }

        int itemWidth = 0;
        float aspectRatio;

        if (!TextUtils.isEmpty(model.widthRatio)) {
            try {
                aspectRatio = Float.parseFloat(model.widthRatio);
                // Example with a 1080 px screen: a widthRatio of "0.5" gives 540 minus (1/0.5 - 1)
                // = 1 times ITEM_PADDING_RIGHT. A ratio of "1" gives 1080 with no padding
                // subtracted.
                itemWidth = (int) (deviceWidth * aspectRatio)
                                    - (int) ((1.0f / aspectRatio - 1) * DetailLayoutConfig.ITEM_PADDING_RIGHT);
            } catch (Exception e) {
                // A non-numeric ratio lands here and then takes the default below.
                itemWidth = 0;
            }
        }

        // Also catches a ratio of 0 or below, whose arithmetic leaves itemWidth at or below zero;
        // all such cases use imageMaxWidth.
        if (itemWidth <= 0) {
            // 按默认处理
            itemWidth = imageMaxWidth;
        }

        // 更改整体宽度
        ViewGroup.LayoutParams layoutParams = rootView6.getLayoutParams();
        // The view may have no params yet; these new params are attached only at the end of the
        // method.
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        layoutParams.width = itemWidth;

        // 更改图片宽高
        ViewGroup.LayoutParams imgLayoutParams = replaceView.getLayoutParams();
        if (imgLayoutParams == null) {
            imgLayoutParams = new ViewGroup.LayoutParams(itemWidth, itemWidth);
        }
        imgLayoutParams.width = itemWidth;
        imgLayoutParams.height = itemWidth;
        replaceView.setLayoutParams(imgLayoutParams);

        // 更新logo
        int logoHeight = (int) Math.ceil(itemWidth * 40 / 369);

        // logoHeight uses integer arithmetic, so it truncates: an itemWidth of 536 gives 536 * 40
        // / 369 = 58.
        ViewGroup.LayoutParams logoLayoutParams = overlayImage.getLayoutParams();
        if (logoLayoutParams == null) {
            logoLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, logoHeight);
        }
        logoLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        logoLayoutParams.height = logoHeight;

        // Margins apply only when the params carry them. The top margin is itemWidth minus three
        // quarters of logoHeight: 536 - 58 * 3 / 4 = 536 - 43 = 493.
        if (logoLayoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) logoLayoutParams).topMargin =
                    itemWidth - (int) Math.ceil(logoHeight * 3 / 4);
            ((ViewGroup.MarginLayoutParams) logoLayoutParams).leftMargin = DeviceInfo2.toPx(12);
        }

        overlayImage.setLayoutParams(logoLayoutParams);
        // loadLogo also decides visibility, so a logo from an earlier bind is hidden when this
        // model has none.
        loadLogo(overlayImage, model);

        // 更改title宽度
        ViewGroup.LayoutParams titleLayoutParams = titleText.getLayoutParams();
        if (titleLayoutParams == null) {
            titleLayoutParams = new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        titleLayoutParams.width = itemWidth;
        titleText.setLayoutParams(titleLayoutParams);

        // Needed because the params may have been created fresh above and are not yet attached to
        // the root.
        rootView6.setLayoutParams(layoutParams);
    }

    /**
     * Hides the view for an empty logoUrl; otherwise it hands loading to the registered data
     * adapter with animation enabled and shows the view.
     */
    private void loadLogo(AliImageView imageView, PanoramaItemViewModel model) {
        String imageUrl = model.logoUrl;

        if (TextUtils.isEmpty(imageUrl)) {
            imageView.setVisibility(View.GONE);
            return;
        }

        DisplayOptions displayOptions = new DisplayOptions.DisplayOptionsBuilder()
                                                .setAnimated(true)
                                                .build();
        AdapterRegistry.getDataAdapter().displayImage(imageUrl, imageView, displayOptions);
        imageView.setVisibility(View.VISIBLE);
    }

    /**
     * Clears the container and shows at most one thumbnail. That is the first entry of the given
     * list, or, when the list is null or empty, the first non-empty piece parsed from imageUrls.
     * If that first list entry has no URL, nothing is shown and later entries are not tried.
     */
    public void setThumbnails(ArrayList<Thumbnail> thumbnails) {
        thumbnailContainer.removeAllViews();

        if (thumbnails != null && thumbnails.size() > 0) {
            View view = createThumbnailView(thumbnails.get(0));
            if (view != null) {
                thumbnailContainer.addView(view);
            }
        } else if (!TextUtils.isEmpty(imageUrls)) {
            // 从逗号分隔的地址中解析缩略图
            String[] multiUrls = imageUrls.split(",");
            // A non-null empty list is reused, so the parsed entries are appended to the caller's
            // list, which here is model.thumbnails.
            if (thumbnails == null) {
                thumbnails = new ArrayList<Thumbnail>();
            }

            // Example: "a.jpg,,b.jpg" splits into three pieces. The empty middle piece yields null
            // and is skipped, and a.jpg is the one shown.
            for (String url : multiUrls) {
                Thumbnail tn = parseThumbnail(url);
                if (tn != null) {
                    thumbnails.add(tn);
                }
            }

            // 拿第一个显示
            View view = thumbnails.isEmpty() ? null : createThumbnailView(thumbnails.get(0));
            if (view != null) {
                thumbnailContainer.addView(view);
            }
        }

        // With a thumbnail the title is capped at one line. Without one, setLines fixes the title
        // at exactly two lines and setMaxLines keeps that cap.
        if (thumbnailContainer.getChildCount() > 0) {
            // 显示缩略图，title只显示一行
            titleText.setMaxLines(1);
            thumbnailContainer.setVisibility(View.VISIBLE);
        } else {
            // 不需要缩略图，title显示两行
            titleText.setLines(2);
            titleText.setMaxLines(2);
            thumbnailContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Wraps a non-empty URL in a Thumbnail with zero width and height; returns null for an empty
     * piece so the caller skips it.
     */
    private Thumbnail parseThumbnail(String url) {
        Thumbnail thumbnail = null;
        if (!TextUtils.isEmpty(url)) {
            thumbnail = new Thumbnail(url, 0, 0);
        }
        return thumbnail;
    }

    /**
     * Builds a wrap-content-wide image view DeviceInfo2.toPx(12) high, with a right margin of
     * screen_density * 3, and starts loading through the data adapter. Returns null for a null
     * thumbnail or an empty URL.
     */
    public View createThumbnailView(Thumbnail thumbnail) {
        View thumbnailView = null;

        if (thumbnail != null && !TextUtils.isEmpty(thumbnail.url)) {
            int thumbnailHeight = DeviceInfo2.toPx(12);
            LinearLayout.LayoutParams thumbnailLayoutParams =
                    new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, thumbnailHeight);

            // 右边留3dp间隔
            thumbnailLayoutParams.rightMargin = (int) (DeviceInfo2.screen_density * 3f);

            AliImageView tnImageView = new AliImageView(activity);
            tnImageView.setLayoutParams(thumbnailLayoutParams);

            DisplayOptions displayOptions = new DisplayOptions.DisplayOptionsBuilder()
                                                    .setAnimated(true)
                                                    .build();
            AdapterRegistry.getDataAdapter().displayImage(thumbnail.url, tnImageView, displayOptions);
            thumbnailView = tnImageView;
        }
        return thumbnailView;
    }

    /**
     * Returns the single root from the constructor whatever the model is.
     */
    protected View getView(PanoramaItemViewModel model) {
        return rootView6;
    }

    protected void bindView(PanoramaItemViewModel model) {
        String picUrl = model.picUrl;
        String price = model.price;
        String title = model.title;
        String subtitle = model.subtitle;
        primaryUrl = model.primaryUrl;
        secondaryUrl = model.secondaryUrl;
        panoramaUrl = model.panoramaUrl;
        imageUrls = model.thumbnailUrls;

        if (TextUtils.isEmpty(primaryUrl) && TextUtils.isEmpty(secondaryUrl)) {
            rootView6.setClickable(false);
        } else {
            rootView6.setClickable(true);
        }

        View replaceView;

        // Simple mode or an empty panoramaUrl falls back to the static image, and the other view
        // is hidden so only one of them is visible.
        if (DetailUtils.isSimpleMode() || TextUtils.isEmpty(panoramaUrl)) {
            imageView.setVisibility(View.VISIBLE);
            panoramaView.setVisibility(View.GONE);
            replaceView = imageView;
            // 加载图片时所使用的配置
            ImageDisplayConfig options = new ImageDisplayConfig.Builder()
                                                 .setTargetHeight(2131231675)
                                                 .setTargetWidth(2131231675)
                                                 .setErrorScale(imageView.getScaleType())
                                                 .setFallbackScale(imageView.getScaleType())
                                                 .build();
            // Requested as an imageMaxWidth square; updateLayoutSize later resizes the view
            // itself.
            loadImage(imageView, picUrl, new Size2(imageMaxWidth, imageMaxWidth), null, options);
        } else {
            // 显示全景图
            imageView.setVisibility(View.GONE);
            panoramaView.setVisibility(View.VISIBLE);
            replaceView = panoramaView;

            panoramaView.setConfigKey("detailSeeMore");
            // updateLayoutSize later reuses this params object and sets both its width and height
            // to itemWidth.
            panoramaView.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, imageMaxWidth));
            panoramaView.setCoverImageUrl(picUrl);
            panoramaView.setNeedGuide(false);
            panoramaView.setPanoramaUrl(panoramaUrl);
        }

        // 设置title位置
        RelativeLayout.LayoutParams titleLayoutParams =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleLayoutParams.setMargins(0, DeviceInfo2.toPx(10), 0, 0);
        // Rebuilt on each bind because the anchor view switches between the image and the
        // panorama. updateLayoutSize later changes this width from MATCH_PARENT to itemWidth.
        titleLayoutParams.addRule(RelativeLayout.BELOW, replaceView.getId());
        titleText.setLayoutParams(titleLayoutParams);

        // 设置缩略图位置
        RelativeLayout.LayoutParams tnLayoutParams =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Aligning both edges to the image gives the thumbnail strip the image's width, placed
        // under the title.
        tnLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, replaceView.getId());
        tnLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, replaceView.getId());
        tnLayoutParams.addRule(RelativeLayout.BELOW, titleText.getId());
        thumbnailContainer.setLayoutParams(tnLayoutParams);

        if (!TextUtils.isEmpty(price)) {
            price = "¥ " + price;
            // 显示价格时，分别显示元和角分
            int startIndex = price.indexOf(".");
            if (startIndex > 0) {
                String pointPrice = price.substring(startIndex + 1);
                // A non-numeric fraction such as "5a" throws; the exception is ignored and the dot
                // and the three-way span are kept.
                try {
                    // "12.00" parses to 0, is cut to "¥ 12", and startIndex -1 selects the single
                    // large span. An empty fraction, as in "12.", is left as it is.
                    if (!TextUtils.isEmpty(pointPrice) && Integer.parseInt(pointPrice) <= 0) {
                        // 角分是0，直接去掉
                        price = price.substring(0, startIndex);
                        startIndex = -1;
                    }
                } catch (NumberFormatException ignore) {
                }
            }

            SpannableString spanPrice = new SpannableString(price);
            // Covers the two-character "¥ " prefix in small type.
            spanPrice.setSpan(new AbsoluteSizeSpan(DeviceInfo2.SIZE_12), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            if (startIndex > 0) {
                // For "¥ 12.50": "12" is large (2 to 4), and ".50" is small (4 to the end).
                spanPrice.setSpan(new AbsoluteSizeSpan(DeviceInfo2.SIZE_18), 2, startIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanPrice.setSpan(new AbsoluteSizeSpan(DeviceInfo2.SIZE_12), startIndex, price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spanPrice.setSpan(new AbsoluteSizeSpan(DeviceInfo2.SIZE_18), 2, price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            priceText.setText(spanPrice);
        }

        // An empty title or subtitle skips setText, so the reused view keeps the previous bind's
        // text.
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }

        if (!TextUtils.isEmpty(subtitle)) {
            subtitleText.setText(subtitle);
        }

        // Runs last so it sizes the view chosen above and replaces the title width set above.
        setThumbnails(model.thumbnails);
        updateLayoutSize(model);
    }

    /**
     * Hides the card when picUrl, price or title is null; empty strings still count as present.
     */
    protected boolean isDataMissing(PanoramaItemViewModel data) {
        return data.picUrl == null || data.price == null || data.title == null;
    }
}
