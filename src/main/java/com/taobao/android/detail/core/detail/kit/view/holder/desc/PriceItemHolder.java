/*
 * Renders one product tile with a square image, a formatted price and a title, sized so that tiles
 * fit side by side across the screen. The layout is inflated once and reused. bindContent stores
 * the link URLs and sets whether the tile is clickable. It then sizes the views through
 * resizeViews and loads the image at the resulting size. Last, it formats the price with a small
 * currency prefix and small decimals around large integer digits.
 */
package com.taobao.android.detail.core.detail.kit.view.holder.desc;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.android.detail.core.model.viewmodel.desc.PriceItemViewModel;
import com.taobao.android.detail.datasdk.protocol.image.DetailImageView;
import com.taobao.android.detail.kit.utils.DetailUtils;

import app.support.DetailDimens;
import app.support.DisplayUtils3;
import app.support.ImageOptions;
import app.support.ImageSize;

public class PriceItemHolder extends BaseDescHolder<PriceItemViewModel> {

    private String detailUrl;
    private String actionUrl;
    private String trackUrl;

    private RelativeLayout rootLayout;
    private DetailImageView imageView;
    private TextView priceView;
    private TextView titleView;

    private int imageSize;
    /**
     * Fallback tile width for two columns with three margins: a screen width of 1080 and a margin
     * of 30 give ceil((1080 - 90) / 2) = 495.
     */
    private final int defaultSize = (int) Math.ceil((DisplayUtils3.screenWidth - DisplayUtils3.margin * 3f) / 2);

    public PriceItemHolder(Activity context) {
        super(context);

        rootLayout = (RelativeLayout) View.inflate(context,
                R.layout.app_desc_price_item, null);
        imageView = (DetailImageView) rootLayout.findViewById(R.id.desc_price_item_image);
        priceView = (TextView) rootLayout.findViewById(R.id.desc_price_item_price);
        titleView = (TextView) rootLayout.findViewById(R.id.desc_price_item_title);
    }

    @Override
    protected boolean isDataMissing(PriceItemViewModel descModel) {
        // Only null values count as missing; empty strings pass here and are then skipped when the
        // text views are filled.
        return descModel.imageUrl == null ||
                descModel.price == null ||
                descModel.title == null;
    }

    @Override
    protected View getContentView(PriceItemViewModel descModel) {
        return rootLayout;
    }

    private void resizeViews(PriceItemViewModel data) {
        final int width = DisplayUtils3.screenWidth;
        int itemWidth = 0;
        // The reciprocal of itemRatio, rounded, is the number of tiles the width is divided by.
        // With "0.5", a screen width of 1080 and ITEM_PADDING_RIGHT of 20, ratio is 2 and
        // itemWidth is (1080 - 20) / 2 = 530.
        if (!TextUtils.isEmpty(data.itemRatio)) {
            try {
                final float ratio = 1f / Float.parseFloat(data.itemRatio);
                // A ratio that rounds to 0, such as itemRatio "3", makes the integer division
                // throw ArithmeticException. Unparseable text throws NumberFormatException. Both
                // are caught and leave itemWidth at 0.
                itemWidth = (width - (int) ((ratio - 1) * DetailDimens.ITEM_PADDING_RIGHT)) / Math.round(ratio);
            } catch (Exception e) {
            }
        }

        // Zero or negative widths fall back to defaultSize. itemRatio "0" gives an infinite ratio
        // without an exception, the division then truncates to 0, and the width lands here too.
        if (itemWidth <= 0) {
            itemWidth = defaultSize;
        }
        ViewGroup.LayoutParams wlp = rootLayout.getLayoutParams();
        if (wlp == null) {
            wlp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        wlp.width = itemWidth;

        ViewGroup.LayoutParams ilp = imageView.getLayoutParams();
        if (ilp == null) {
            ilp = new ViewGroup.LayoutParams(itemWidth, itemWidth);
        }
        imageSize = itemWidth;
        ilp.width = itemWidth;
        ilp.height = itemWidth;
        // imageSize is set either way, so the image request size stays the tile width even when
        // simple mode leaves the image view's own layout params in place.
        if (!DetailUtils.isSimpleMode()) {
            imageView.setLayoutParams(ilp);
        }

        ViewGroup.LayoutParams tlp = titleView.getLayoutParams();
        if (tlp == null) {
            tlp = new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        tlp.width = itemWidth;
        titleView.setLayoutParams(tlp);

        rootLayout.setLayoutParams(wlp);
    }

    @Override
    protected void bindContent(PriceItemViewModel data) {
        String imgUrl = data.imageUrl;
        String price = data.price;
        String itemtitle = data.title;
        detailUrl = data.detailUrl;
        actionUrl = data.actionUrl;
        trackUrl = data.trackUrl;

        if (!TextUtils.isEmpty(detailUrl) || !TextUtils.isEmpty(actionUrl)) {
            rootLayout.setClickable(true);
        } else {
            rootLayout.setClickable(false);
        }

        ImageOptions imageOptions = new ImageOptions.ImageOptionsBuilder()
                .setPlaceholder(R.drawable.app_image_loading)
                .setErrorPlaceholder(R.drawable.app_image_loading)
                .setScaleType(imageView.getScaleType()).build();
        // Sizing runs before the image request so the image is fetched at the real cell width.
        resizeViews(data);
        loadImage(imageView, imgUrl,
                new ImageSize(imageSize, imageSize), null,
                imageOptions);

        if (!TextUtils.isEmpty(price)) {
            String newPrice = "¥ " + price;
            // The "¥ " prefix is two characters long, so a dot found in the string is at index 2
            // or later, and index > 0 means the price has a decimal part.
            int index = newPrice.indexOf('.');
            if (index > 0) {
                final String sub = newPrice.substring(index + 1);
                try {
                    // A zero fraction is dropped: "¥ 12.00" has sub "00", which parses to 0, so
                    // the text becomes "¥ 12" and index -1 selects the single large span below. A
                    // non-numeric fraction keeps the dot.
                    if (!TextUtils.isEmpty(sub) && Integer.parseInt(sub) <= 0) {
                        newPrice = newPrice.substring(0, index);
                        index = -1;
                    }
                } catch (NumberFormatException e) {
                }
            }
            SpannableString span = new SpannableString(newPrice);
            span.setSpan(new AbsoluteSizeSpan(DisplayUtils3.smallTextSize),
                    0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // For "¥ 12.50" the dot is at index 4, so characters 0-2 are small, "12" (2-4) is
            // large and ".50" (4-7) is small.
            if (index > 0) {
                span.setSpan(new AbsoluteSizeSpan(
                                DisplayUtils3.largeTextSize), 2, index,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.setSpan(new AbsoluteSizeSpan(DisplayUtils3.smallTextSize),
                        index, newPrice.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                span.setSpan(new AbsoluteSizeSpan(
                                DisplayUtils3.largeTextSize), 2, newPrice.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            priceView.setText(span);
        }

        if (!TextUtils.isEmpty(itemtitle)) {
            titleView.setText(itemtitle);
        }

        // Keeps focus from reaching the children, so the tile root handles focus as one unit.
        rootLayout
                .setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    }
}
