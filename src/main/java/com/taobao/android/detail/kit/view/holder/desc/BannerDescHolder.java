/*
 * Builds a banner section: a full-width top image, an optional title, and a half-transparent strip
 * of square item thumbnails that open their target URLs when tapped. The constructor inflates the
 * layout and sets a default banner height of 1.2 times the screen width. getView runs once through
 * createView from the base render. It rescales that height to the model image's aspect ratio,
 * loads the images and appends one item view per model item. onClick reads the index and URL tags
 * that createItemView stored on each thumbnail, tracks the click, then navigates. bindData is
 * empty, so all content is applied when the view is created.
 */
package com.taobao.android.detail.kit.view.holder.desc;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.imagecompat.AliImageView;
import com.taobao.android.detail.core.detail.kit.view.widget.base.uikit.TIconFontTextView;
import com.taobao.android.detail.kit.view.widget.desc.WavingSymbolView;
import com.taobao.android.detail.sdk.vmodel.desc.BannerDescModel;
import com.taobao.android.detail.sdk.vmodel.desc.BaseViewModel;
import com.taobao.taobao.R;

import app.support.ActionTracker;
import app.support.DeviceInfo2;
import app.support.ImageDisplayConfig;
import app.support.NavigationHelper;
import app.support.Size2;

public class BannerDescHolder extends BaseDescHolder implements View.OnClickListener{

    private RelativeLayout rootLayout;
    private AliImageView bannerImage;
    private LinearLayout itemContainer;
    private TextView titleView;
    private int screenWidth;
    /**
     * Banner height in pixels. It starts at the 1.2 default and is replaced in getView when both
     * model image dimensions are positive.
     */
    private int imageHeight;
    /**
     * Edge length in pixels of each square item thumbnail, read from a dimension resource.
     */
    private int itemWidth;
    /**
     * Display config shared by every item thumbnail; the banner image gets its own config in
     * getView.
     */
    private ImageDisplayConfig imageOptions;
    /**
     * The same Activity as the inherited activity field, used here for click tracking.
     */
    private Activity activity2;


    @Override
    protected boolean isHidden(BaseViewModel model) {
        return shouldHide((BannerDescModel)model);
    }

    @Override
    protected void bindData(BaseViewModel data) {
        // Content is applied once in getView, so there is nothing to rebind when update runs.
        return;
    }

    @Override
    protected View createView(BaseViewModel data) {
        return getView((BannerDescModel)data);
    }

    public BannerDescHolder(Activity activity){
        super(activity);
        this.activity2 = activity;
        rootLayout = (RelativeLayout) View.inflate(activity, R.layout.detail_component_banner_desc, null);
        bannerImage = (AliImageView)rootLayout.findViewById(R.id.top_banner_image);
        itemContainer = (LinearLayout) rootLayout.findViewById(R.id.item_container);
        titleView = (TextView)rootLayout.findViewById(R.id.banner_desc_title);
        screenWidth = DeviceInfo2.screen_width;
        // Default height before a model is known; for example, a 1080 px wide screen gives (int)
        // 1296.0 = 1296 px.
        imageHeight = (int)(screenWidth * 1.2); //宽高比例1.2
        itemWidth = resources.getDimensionPixelOffset(R.dimen.detail_desc_banner_item_width);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)bannerImage.getLayoutParams();
        // The inflated root has no parent here, so the image may have no layout params. In that
        // case new RelativeLayout params are created; otherwise the existing ones are resized in
        // place.
        if(lp == null){
            lp = new RelativeLayout.LayoutParams(screenWidth, imageHeight);
        }else{
            lp.width = screenWidth;
            lp.height = imageHeight;
        }
        bannerImage.setLayoutParams(lp);
        // Alpha 127 of 255 is about half opacity. This requires the layout to give item_container
        // a background drawable.
        itemContainer.getBackground().setAlpha(127); //设置半透明背景

        // Placeholder and fallback images are centered without scaling, and error images are
        // cropped to fill. loadImage copies these settings into DisplayOptions and then applies
        // the per-item size.
        imageOptions = new ImageDisplayConfig.Builder()
                                .setTargetHeight(R.drawable.v5_common_badge_default_small)
                                .setPlaceholderScale(ImageView.ScaleType.CENTER_INSIDE)
                                .setTargetWidth(R.drawable.v5_common_badge_default_small)
                                .setFallbackScale(ImageView.ScaleType.CENTER_INSIDE)
                                .setErrorScale(ImageView.ScaleType.CENTER_CROP)
                                .build();
    }

    /**
     * Builds one square cell, itemWidth px on each side: a center-cropped image plus a
     * WavingSymbolView inset by DeviceInfo2.SIZE_12 from the image's bottom-left corner. When
     * isH5Module is true, the cell is wrapped in a vertical LinearLayout with a white 18dp tip
     * text above it.
     */
    private View createItemView(BannerDescModel.BannerItemModel vm, boolean isH5Module, Integer index) {

        RelativeLayout itemLayout = new RelativeLayout(activity);

        AliImageView image = new AliImageView(activity);
        // The symbol's RelativeLayout rules below anchor to this id. Since the rules resolve among
        // siblings, the id only needs to be distinct within this cell.
        image.setId(vm.hashCode());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(itemWidth,itemWidth);
        image.setLayoutParams(lp);
        // onClick reads this unkeyed tag as the navigation URL and the keyed tag below as the
        // tracking index.
        image.setTag(vm.targetUrl);
        loadImage(image, vm.imageUrl, new Size2(itemWidth, itemWidth), null, imageOptions);
        image.setTag(R.id.detail_tag_index, index);
        image.setOnClickListener(this);

        itemLayout.addView(image);

        WavingSymbolView wavingSymbolView = new WavingSymbolView(activity);
        RelativeLayout.LayoutParams symbolViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                                                                       ViewGroup.LayoutParams.WRAP_CONTENT);
        symbolViewParams.addRule(RelativeLayout.ALIGN_LEFT, image.getId());
        symbolViewParams.addRule(RelativeLayout.ALIGN_BOTTOM, image.getId());
        symbolViewParams.leftMargin = DeviceInfo2.SIZE_12;
        symbolViewParams.bottomMargin = DeviceInfo2.SIZE_12;
        itemLayout.addView(wavingSymbolView, symbolViewParams);
        if (isH5Module) {
            LinearLayout layout = new LinearLayout(activity);
            layout.setOrientation(LinearLayout.VERTICAL);
            TIconFontTextView textView = new TIconFontTextView(activity);
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            textView.setIncludeFontPadding(false);
            textView.setText(resources.getString(R.string.detail_h5_module_tip_text));
            ViewGroup.LayoutParams textParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                           ViewGroup.LayoutParams.WRAP_CONTENT);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            // 9dp of vertical padding in pixels; for example, density 3.0 gives 27 px above and
            // below.
            textView.setPadding(0, (int)(DeviceInfo2.screen_density * 9), 0, (int)(DeviceInfo2.screen_density * 9));
            layout.addView(textView, textParams);
            layout.addView(itemLayout);
            return layout;
        }
        return itemLayout;
    }

    @Override
    public void onClick(View v) {
        // Only item thumbnails register this listener, and they are the only ImageViews checked
        // here.
        if (v instanceof ImageView) {
            int index = -1;
            Object obj = v.getTag(R.id.detail_tag_index);
            if (obj != null && obj instanceof Integer) {
                index = (int)obj;

            }
            // -1 means no Integer index tag was found. Otherwise the index is appended to the
            // track point; for example, "a.b" with index 2 becomes "a.b.2".
            if (index != -1) {
                ActionTracker.trackBannerClick(activity2, ((BannerDescModel)model).trackPoint + "." + index, ((BannerDescModel)model).trackArgs);
            } else {
                ActionTracker.trackBannerClick(activity2, ((BannerDescModel)model).trackPoint, ((BannerDescModel)model).trackArgs);
            }

            // A null or empty URL skips navigation, but the click above has already been tracked.
            String targetUrl = v.getTag() == null ? null : v.getTag().toString();
            if (!TextUtils.isEmpty(targetUrl)) {
                NavigationHelper.navigateTo(activity, targetUrl);
            }
        }
    }


    protected View getView(BannerDescModel vm) {
        // With no model, the inflated layout is returned at the default 1.2 ratio with no images
        // or items.
        if (vm == null) {
            return rootLayout;
        }
        if (vm.imageWidth > 0 && vm.imageHeight > 0) {
            // Keeps the image's aspect ratio at full screen width; for example, a 1080 px screen
            // and a 750x500 image give 1080*500/750 = 720. The multiplication is done before the
            // integer division.
            imageHeight = screenWidth * vm.imageHeight / vm.imageWidth;
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)bannerImage.getLayoutParams();
            lp.height = imageHeight;
            bannerImage.setLayoutParams(lp);
        }
        // The banner's error image uses the scale type the image view already has.
        ImageDisplayConfig options = new ImageDisplayConfig.Builder()
                .setTargetHeight(R.drawable.v5_common_badge_default_small)
                .setTargetWidth(R.drawable.v5_common_badge_default_small)
                .setErrorScale(bannerImage.getScaleType())
                .build();
        loadImage(bannerImage, vm.imageUrl, new Size2(screenWidth, imageHeight), null, options);

        // A null or empty title removes the title row from the layout.
        if (TextUtils.isEmpty(vm.title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(vm.title);
        }


        // The first item is plain, and every later item gets the tip header. indexOf returns the
        // first equal element, so duplicate items share the index of their first occurrence.
        for (BannerDescModel.BannerItemModel item : vm.items) {
            int index = vm.items.indexOf(item);
            if(index == 0){
                itemContainer.addView(createItemView(item, false, index));
            }else{
                itemContainer.addView(createItemView(item, true, index));
            }
        }

        return rootLayout;
    }

    /**
     * Never hides the banner.
     */
    protected boolean shouldHide(BannerDescModel vm) {
        return false;
    }


}
