/*
 * Shows one description image with an optional title, using a layout inflated once in the
 * constructor and reused on every bind. bindContent sets the title and requests the image. It also
 * installs a click listener that posts a DescShowEvent carrying the image URL through EventCenter.
 */
package com.taobao.android.detail.core.detail.kit.view.holder.desc;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.android.detail.core.event.basic.DescShowEvent;
import com.taobao.android.detail.core.event.params.DescShowParams;
import com.taobao.android.detail.core.model.viewmodel.desc.ImageDescViewModel;
import com.taobao.android.detail.datasdk.protocol.image.DetailImageView;
import com.taobao.android.detail.kit.utils.ImageUrlUtils;
import com.taobao.android.trade.event.EventCenter;

import java.util.ArrayList;

import app.support.ImageOptions;
import app.support.ImageSize;

public class ImageDescHolder extends BaseDescHolder<ImageDescViewModel> {

    private LinearLayout rootLayout;
    private TextView titleView;
    private DetailImageView imageView;

    /**
     * Read once at construction; bindContent requests the image at this dimension for both width
     * and height.
     */
    private int spacing = resources
            .getDimensionPixelOffset(R.dimen.detail_full_spacing);

    private ImageOptions imageOptions;

    public ImageDescHolder(Activity context) {
        super(context);
        rootLayout = (LinearLayout) View.inflate(context,
                R.layout.app_desc_simple_img, null);
        titleView = (TextView) rootLayout.findViewById(R.id.desc_img_title);
        imageView = (DetailImageView) rootLayout
                .findViewById(R.id.desc_simple_img);

        //图片处理
        ImageOptions imageOptions = new ImageOptions.ImageOptionsBuilder()
                .setPlaceholder(R.drawable.app_image_loading)
                .setErrorPlaceholder(R.drawable.app_image_loading)
                .setScaleType(ImageView.ScaleType.CENTER_CROP).build();
        // Kept in a field so every bind reuses the same placeholder, error placeholder and
        // CENTER_CROP settings.
        this.imageOptions = imageOptions;
    }

    @Override
    protected boolean isDataMissing(ImageDescViewModel descModel) {
        // Only a null URL counts as missing; an empty string passes this check.
        return descModel.imageUrl == null;
    }

    @Override
    protected View getContentView(ImageDescViewModel descModel) {
        return rootLayout;
    }

    @Override
    protected void bindContent(ImageDescViewModel data) {
        final String title = data.title;
        final String url = data.imageUrl;
        // The title is shown only when it is non-empty. Otherwise it is hidden.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
        loadImage(imageView, url, new ImageSize(spacing, spacing), null,
                imageOptions);
        // Each bind replaces the previous listener, and the new one captures this bind's url.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh params object is built per tap. Index 0 selects the only entry, the URL
                // list holds the URL passed through getResizedUrl with 430, and rawUrls gets the
                // unchanged URL.
                DescShowParams eventParams = new DescShowParams();
                eventParams.fromDesc = true;
                eventParams.index = 0;
                eventParams.clickedView = view;
                ArrayList<String> urls = new ArrayList(1);
                urls.add(ImageUrlUtils.getResizedUrl(url, 430));
                eventParams.rawUrls.add(url);
                eventParams.setImageUrls(urls);

                EventCenter.post(context, new DescShowEvent(
                        eventParams));
            }
        });

    }

}
