/*
 * Shows a title, an HTML subtitle and an image from one inflated layout. The constructor inflates
 * the layout once, looks up the three views and builds image options that use one placeholder for
 * both loading and error, with centre cropping. bindContent and refresh both pass through
 * bindData, and getView returns the same root for any model. isDataMissing returns the model's own
 * isInvalid result through hasContent.
 */
package app.support;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.android.detail.core.detail.kit.view.holder.desc.BaseDescHolder;
import com.taobao.android.detail.datasdk.model.viewmodel.main.MainViewModel2;
import com.taobao.android.detail.datasdk.protocol.image.DetailImageView;

/**
 * 带标题的图片展示组件。
 *
 */
public class TitleImageDescHolder extends BaseDescHolder {

    private TextView titleView;
    private TextView subtitleView;
    private DetailImageView imageView;
    private RelativeLayout rootView;
    /**
     * Built once and reused for every image load, so each bind gets the same placeholder and
     * scaling.
     */
    private ImageOptions imageOptions;

    public TitleImageDescHolder(Activity activity) {
        super(activity);
        rootView = (RelativeLayout) inflater.inflate(2131494394, null);
        // Each lookup returns null if the layout lacks that id; bindData checks the title and
        // subtitle views before it uses them.
        titleView = (TextView) rootView.findViewById(R.id.title);
        subtitleView = (TextView) rootView.findViewById(R.id.subtitle);
        imageView = (DetailImageView) rootView.findViewById(R.id.image);

        /**
         * 设置占位图
         */
        imageOptions = new ImageOptions.ImageOptionsBuilder()
                .setPlaceholder(2131231675)
                .setErrorPlaceholder(2131231675)
                .setScaleType(ImageView.ScaleType.CENTER_CROP)
                .build();
    }

    @Override
    public boolean isDataMissing(DescModel desc) {
        CharityViewModel model = (CharityViewModel) desc;
        return hasContent(model);
    }

    @Override
    public View getContentView(DescModel desc) {
        CharityViewModel model = (CharityViewModel) desc;
        return getView(model);
    }

    @Override
    public void bindContent(DescModel desc) {
        CharityViewModel model = (CharityViewModel) desc;
        bindData(model);
    }

    @Override
    public void refresh(MainViewModel2 viewModel) {
        CharityViewModel model = (CharityViewModel) viewModel;
        bindData(model);
    }

    public View getView(CharityViewModel model) {
        return rootView;
    }

    public void bindData(CharityViewModel model) {
        // A null model leaves the views as they were, still showing whatever the previous bind
        // set.
        if (null == model) {
            return;
        }
        String title = model.title;
        String subtitle = model.subtitle;
        String url = model.imageUrl;
        // Each view is shown when its text is present and hidden otherwise, so a later bind with
        // an empty title does not keep the earlier text on screen.
        if (!TextUtils.isEmpty(title) && null != titleView) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else if (null != titleView) {
            titleView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(subtitle) && null != subtitleView) {
            // The subtitle is parsed as HTML so its markup is rendered, while the title is set as
            // plain text.
            subtitleView.setText(Html.fromHtml(subtitle));
            subtitleView.setVisibility(View.VISIBLE);
        } else if (null != subtitleView) {
            subtitleView.setVisibility(View.GONE);
        }
        // The image load runs on every bind, whatever the title and subtitle checks decided, and
        // passes the shared options.
        loadImage(imageView, url, null, null, imageOptions);
    }

    public boolean hasContent(CharityViewModel model) {
        return model.isInvalid();
    }
}
