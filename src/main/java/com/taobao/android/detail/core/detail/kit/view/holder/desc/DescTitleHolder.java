/*
 * Builds one description card from a DescViewModel: a square main image with a badge over its
 * lower edge, a formatted price, a title, a subtitle and at most one tag image. The view tree is
 * inflated once in the constructor, and getContentView returns that same root, so each bind
 * rewrites state on reused views. bindContent loads the image, sets the RelativeLayout rules for
 * the title and the tags, and formats the price. It then calls bindTags, and last
 * applyLayoutSizes, which resizes the image, badge, title and root to a width taken from the
 * model's ratio or from defaultWidth.
 */
package com.taobao.android.detail.core.detail.kit.view.holder.desc;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.android.detail.core.model.viewmodel.desc.DescViewModel;
import com.taobao.android.detail.datasdk.protocol.image.DetailImageView;
import com.taobao.taobao.R;

import java.util.ArrayList;

import app.support.DetailDimens;
import app.support.DisplayUtils3;
import app.support.ImageLoader3;
import app.support.ImageOptions;
import app.support.ImageSize;

/**
 * Description block showing an image with price, title, subtitle, a badge and tags.
 */
public class DescTitleHolder extends BaseDescHolder<DescViewModel> {

    private final int smallPadding = DisplayUtils3.dp2px(9);
    private final int largePadding = DisplayUtils3.dp2px(12);
    /**
     * Card width when two cards sit side by side: the screen minus two large paddings and one
     * small gap, halved with integer division; a 1080px screen at density 3 gives (1080 - 72 - 27)
     * / 2 = 490.
     */
    private final int defaultWidth = (int) Math.ceil((DisplayUtils3.screenWidth - (largePadding << 1) - smallPadding) / 2);
    private RelativeLayout rootView;
    private DetailImageView mainImage;
    private TextView priceView;
    private TextView titleView;
    private TextView subtitleView;
    private LinearLayout tagContainer;
    private DetailImageView badgeImage;

    private String clickUrl;
    private String linkUrl;
    private String tagsText;

    public DescTitleHolder(Activity activity) {
        super(activity);
        rootView  = (RelativeLayout)View.inflate(activity, R.layout.desc_image_title_layout, null);
        mainImage = (DetailImageView)rootView.findViewById(R.id.image);
        priceView = (TextView)rootView.findViewById(R.id.price);
        titleView = (TextView)rootView.findViewById(R.id.name);
        subtitleView = (TextView)rootView.findViewById(R.id.subtitle);
        tagContainer = (LinearLayout)rootView.findViewById(R.id.tag_container);
        badgeImage = (DetailImageView) rootView.findViewById(R.id.badge);
    }

    /**
     * Width is screenWidth * ratio minus (1/ratio - 1) * ITEM_PADDING_RIGHT, so a ratio of 0.5 on
     * a 1080px screen gives 540 minus one right padding; a missing or unparsable ratio leaves
     * width at 0.
     */
    private void applyLayoutSizes(DescViewModel data) {
        int screenWidth = DisplayUtils3.screenWidth;
        float ratio = 0;
        int width = 0;
        View image = mainImage;
        if (!TextUtils.isEmpty(data.widthRatio)) {
            try {
                ratio = Float.parseFloat(data.widthRatio);
                width = (int)(screenWidth * ratio) - (int)((1.0f/ratio - 1.0f) * DetailDimens.ITEM_PADDING_RIGHT);
            } catch (Exception e){
            }
        }
        // A ratio of 0 makes 1/ratio infinite, which casts to Integer.MAX_VALUE and drives width
        // negative, so it also falls back to defaultWidth here, as do negative ratios.
        if (width <= 0) {
            width = defaultWidth;
        }

        // Resize the image container
        LayoutParams rootParams = rootView.getLayoutParams();
        // The root may not have params yet; new ones are applied only at the end of this method.
        if (rootParams == null) {
            rootParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        rootParams.width = width;

        // Resize the image view
        LayoutParams p;
        p = image.getLayoutParams();
        if (p == null) {
            p = new LayoutParams(width, width);
        }
        p.width = width;
        p.height = width;
        image.setLayoutParams(p);

        int iconH = 40; // image height of badge icon
        // Integer arithmetic: a width of 490 gives 490 * 40 / 369 = 53.
        int h = (int)Math.ceil(width * iconH / 369);

        // Resize the badge image
        p = badgeImage.getLayoutParams();
        if (p == null) {
            p = new LayoutParams(LayoutParams.WRAP_CONTENT,h);
        }
        p.width = LayoutParams.WRAP_CONTENT;
        p.height = h;

        // Params built just above are plain LayoutParams with no margins, so in that case the
        // badge is not offset.
        if (p instanceof MarginLayoutParams) {
            MarginLayoutParams cp = (MarginLayoutParams)p;
            // Puts three quarters of the badge over the image's bottom edge and one quarter below
            // it: with width 490 and h 53, topMargin is 490 - 159 / 4 = 490 - 39 = 451.
            cp.topMargin = width - (int)Math.ceil(h * 3 / 4);
            cp.leftMargin = DisplayUtils3.dp2px(12);
        }
        badgeImage.setLayoutParams(p);
        loadBadgeImage(badgeImage, data);

        // Resize the title view
        p = titleView.getLayoutParams();
        if (p == null) {
            p = new LayoutParams(width, LayoutParams.WRAP_CONTENT);
        }
        p.width = width;

        // Only the width is changed, so the BELOW rule set in bindContent is kept. This must
        // run after those params are set.
        titleView.setLayoutParams(p);

        // Resize the container;
        rootView.setLayoutParams(rootParams);
    }

    /**
     * Hides the badge when the model has no badge URL; otherwise loads it at its original size and
     * shows it.
     */
    private void loadBadgeImage(final DetailImageView imageView, final DescViewModel data) {
        final String url = data.badgeUrl;
        if (TextUtils.isEmpty(url)) {
            imageView.setVisibility(View.GONE);
            return;
        }
        ImageOptions options = new ImageOptions.Builder().keepOriginalSize(true).build();
        ImageLoader3.getInstance().loadImage(url, imageView, options);
        imageView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows at most one tag image. Tag items from the model come first, and only the first of them
     * is used, so an item without an image URL shows nothing. Without items, tagsText is split on
     * commas into fallback items, and the first of those is tried. A shown tag limits the title to
     * one line; otherwise the title gets two.
     */
    public void bindTags(final ArrayList<DescViewModel.DescTagItem> items) {
        tagContainer.removeAllViews();
        if (items != null && items.size() > 0) {
            // Here we only select the first tag to show if exist
            View tagView = createTagView(items.get(0));
            if (tagView != null) {
                tagContainer.addView(tagView);
            }
        } else if (!TextUtils.isEmpty(tagsText)) {
            String[] texts = tagsText.split(",");
            ArrayList<DescViewModel.DescTagItem> tags = new ArrayList<>();
            // items is non-null here only when it is empty; the parsed items are then appended to
            // that same list, so the model's tags list grows.
            if (items != null) {
                tags = items;
            }

            // split drops trailing empty strings and buildTag skips the remaining empty ones, so
            // "a,,b," yields two items.
            for (String text: texts) {
                DescViewModel.DescTagItem item = buildTag(text);
                if (item != null) {
                    tags.add(item);
                }
            }

            View tagView = tags.isEmpty() ? null : createTagView(tags.get(0));
            if (tagView != null) {
                tagContainer.addView(tagView);
            }
        }

        if (tagContainer.getChildCount() > 0) {
            titleView.setLines(1);
            tagContainer.setVisibility(View.VISIBLE);
        } else {
            titleView.setLines(2);
            titleView.setMaxLines(2);
            tagContainer.setVisibility(View.GONE);
        }
    }

    private DescViewModel.DescTagItem buildTag(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }

        return new DescViewModel.DescTagItem(text, 0, 0);
    }

    /**
     * Returns null unless the item has an image URL, so callers must check. The tag is a 12dp-high
     * image of natural width with a right margin of 3 * density pixels, loaded at its original
     * size.
     */
    public View createTagView(DescViewModel.DescTagItem item) {
        if (item == null || TextUtils.isEmpty(item.imageUrl)) {
            return null;
        }

        int h = DisplayUtils3.dp2px(12);
        int hMargin = (int)(DisplayUtils3.density * 3f);
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, h);
        p.rightMargin = hMargin;
        DetailImageView tagImage = new DetailImageView(context);
        tagImage.setLayoutParams(p);
        ImageOptions options = new ImageOptions.Builder().keepOriginalSize(true).build();
        ImageLoader3.getInstance().loadImage(item.imageUrl, tagImage, options);
        return tagImage;
    }

    @Override
    public void onVisibilityChanged(boolean visible, boolean reload) {

    }

    @Override
    public void onUnbind() {
    }

    @Override
    protected View getContentView(DescViewModel data) {
        return rootView;
    }

    @Override
    protected void bindContent(DescViewModel data) {
        String url = data.imageUrl;
        String price = data.price;
        String title = data.title;
        String subtitle = data.subtitle;
        clickUrl = data.clickUrl;
        linkUrl = data.linkUrl;
        tagsText = data.tagsText;

        if (TextUtils.isEmpty(clickUrl) && TextUtils.isEmpty(linkUrl)) {
            rootView.setClickable(false);
        } else {
            rootView.setClickable(true);
        }

        mainImage.setVisibility(View.VISIBLE);
        // Load the image data
        int w = defaultWidth;
        int h = w;

        View target = mainImage;
        ImageOptions options = new ImageOptions.Builder()
                .placeholderRes(R.drawable.common_image_placeholder_image)
                .errorRes(R.drawable.common_image_placeholder_image)
                .placeholderScaleType(mainImage.getScaleType())
                .successScaleType(mainImage.getScaleType())
                .build();
        ImageSize imageSize = new ImageSize(w, h);
        loadImage(mainImage, url, imageSize, null, options);

        RelativeLayout.LayoutParams p;
        // The title spans the parent with a 10dp gap under the image. These params are replaced on
        // each bind, and applyLayoutSizes later narrows their width to the card width.
        p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        p.setMargins(0, DisplayUtils3.dp2px(10), 0, 0);
        p.addRule(RelativeLayout.BELOW, target.getId());
        titleView.setLayoutParams(p);

        p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        p.addRule(RelativeLayout.ALIGN_RIGHT, target.getId());
        p.addRule(RelativeLayout.ALIGN_LEFT, target.getId());
        p.addRule(RelativeLayout.BELOW, titleView.getId());
        tagContainer.setLayoutParams(p);

        // process the semantical info of price
        if (!TextUtils.isEmpty(price)) {
            String data1 = "¥ " + price;
            int index;
            index = data1.indexOf(".");
            if (index > 0) {
                String floatPart = data1.substring(index + 1);
                try {
                    // A fraction that parses to zero is dropped together with its dot: "12.00"
                    // becomes "¥ 12", and index is reset so one large span covers the number. A
                    // non-numeric fraction throws, is ignored and is kept.
                    if (!TextUtils.isEmpty(floatPart) && Integer.parseInt(floatPart) <= 0) {
                        data1 = data1.substring(0, index);
                        index = -1;
                    }
                } catch(NumberFormatException ex){

                }
            }
            SpannableString sStr;
            sStr = new SpannableString(data1);
            sStr.setSpan(new AbsoluteSizeSpan(DisplayUtils3.smallTextSize), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The first two characters, "¥ ", are always small. With a kept fraction, "¥ 12.50"
            // gets a large span over 2-4 ("12") and a small span over 4-7 (".50").
            if (index > 0 ) {
                sStr.setSpan(new AbsoluteSizeSpan(DisplayUtils3.largeTextSize), 2, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sStr.setSpan(new AbsoluteSizeSpan(DisplayUtils3.smallTextSize), index, data1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                sStr.setSpan(new AbsoluteSizeSpan(DisplayUtils3.largeTextSize), 2, data1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            priceView.setText(sStr);
        }

        // As with price and subtitle, an empty title is skipped rather than cleared, so the reused
        // view keeps text from an earlier bind.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        if (!TextUtils.isEmpty(subtitle)) {
            subtitleView.setText(subtitle);
        }

        // bindTags reads tagsText, so it must follow the assignment of that field above.
        bindTags(data.tags);
        applyLayoutSizes(data);
    }

    @Override
    protected boolean isDataMissing(DescViewModel data) {
        // Only null counts as missing: an empty image URL, price or title passes, and subtitle,
        // badge and tags are optional.
        if (data.imageUrl == null ||
                data.price == null ||
                data.title == null) {
            return true;
        }
        return false;
    }
}
