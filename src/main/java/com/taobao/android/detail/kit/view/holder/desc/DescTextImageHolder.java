/*
 * Binds a TitlePicViewModel to one reused block and posts a ShopParamsEvent through EventCenter
 * when the image is tapped. The image options are built once in the constructor and shared by
 * every bind. The image is requested as a square whose side comes from a dimension resource read
 * when the holder is created. The card is hidden only when picUrl is null.
 */
package com.taobao.android.detail.kit.view.holder.desc;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.imagecompat.AliImageView;
import com.taobao.android.detail.kit.utils.ImageUrlUtils;
import com.taobao.android.detail.sdk.event.basic.ShopParamsEvent;
import com.taobao.android.detail.sdk.event.params.ShopParams;
import com.taobao.android.detail.sdk.vmodel.desc.BaseViewModel;
import com.taobao.android.detail.sdk.vmodel.desc.TitlePicViewModel;
import com.taobao.android.trade.event.EventCenter;

import java.util.ArrayList;

import app.support.ImageDisplayConfig;
import app.support.Size2;

/**
 * 详情中的标题加图片，点击图片时发送事件
 */
public class DescTextImageHolder extends BaseDescHolder {

    private LinearLayout rootView4;
    private TextView titleText;
    private AliImageView imageView;

    /**
     * Field initializers run after the base constructor returns, so the inherited resources must
     * already be set by then.
     */
    private int imagePadding = resources.getDimensionPixelOffset(2131165619);

    private ImageDisplayConfig imageOptions;

    public DescTextImageHolder(Activity activity) {
        super(activity);

        rootView4 = (LinearLayout) View.inflate(activity, 2131493237, null);
        titleText = (TextView) rootView4.findViewById(2131366091);
        imageView = (AliImageView) rootView4.findViewById(2131363849);

        // Built once and reused for every bind, since nothing in it depends on the model.
        imageOptions = new ImageDisplayConfig.Builder()
                               .setTargetHeight(2131231675)
                               .setTargetWidth(2131231675)
                               .setErrorScale(ImageView.ScaleType.CENTER_CROP).build();
    }

    @Override
    protected boolean isHidden(BaseViewModel data) {
        return isImageMissing((TitlePicViewModel) data);
    }

    @Override
    protected View createView(BaseViewModel data) {
        return getView((TitlePicViewModel) data);
    }

    @Override
    protected void bindData(BaseViewModel data) {
        bindView((TitlePicViewModel) data);
    }

    protected View getView(TitlePicViewModel model) {
        return rootView4;
    }

    protected void bindView(TitlePicViewModel model) {
        final String title = model.title;
        final String picUrl = model.picUrl;

        // Only a non-empty title sets text and visibility. An empty one leaves both as a previous
        // bind left them.
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
            titleText.setVisibility(View.VISIBLE);
        }

        loadImage(imageView, picUrl, new Size2(imagePadding, imagePadding), null, imageOptions);

        // A new listener on each bind captures this bind's picUrl. The event carries the original
        // URL in originalUrls and the ImageUrlUtils.getResizedUrl(picUrl, 430) form as its single
        // image, with index 0 and the tapped view.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopParams shopParams = new ShopParams();
                shopParams.enabled = true;
                shopParams.index = 0;
                shopParams.view = v;
                ArrayList<String> findLargeIndexs = new ArrayList<>(1);
                findLargeIndexs.add(ImageUrlUtils.getResizedUrl(picUrl, 430));
                shopParams.originalUrls.add(picUrl);
                shopParams.setImageUrls(findLargeIndexs);
                // 通过EventCenter发送图片点击事件
                EventCenter.post(activity, new ShopParamsEvent(shopParams));
            }
        });
    }

    /**
     * Only a null picUrl hides the card; an empty string still binds and loads.
     */
    protected boolean isImageMissing(TitlePicViewModel data) {
        return data.picUrl == null;
    }
}
