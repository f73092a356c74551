/*
 * Shows one article card: the layout is inflated and its child views are looked up once in the
 * constructor, and each refresh or bind then refills those same views from an
 * ArticleCardComponent. Both refresh and bindContent go through fillViews. getContentView always
 * returns that one root view, whatever model is passed. isDataMissing delegates to isHidden, so
 * the card is never reported as missing. Each image is requested at its view's declared layout
 * width and height.
 */
package app.support;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.android.detail.core.detail.kit.view.holder.desc.BaseDescHolder;
import com.taobao.android.detail.datasdk.model.viewmodel.main.MainViewModel2;
import com.taobao.android.detail.datasdk.protocol.image.DetailImageView;

public class DescItemHolder extends BaseDescHolder implements View.OnClickListener {

    private RelativeLayout rootView;

    // 标题
    private TextView titleView;
    // 副标题
    private TextView subtitleView;
    // 主图
    private DetailImageView mainImage;
    // 副图
    private DetailImageView sideImage;
    // 背景图
    private DetailImageView backgroundImage;
    //标签
    private TextView labelView;

    private TextView countView;

    @Override
    public void refresh(MainViewModel2 model) {
        // The model must actually be an ArticleCardComponent, or this cast throws
        // ClassCastException.
        fillViews((ArticleCardComponent) model);
    }

    @Override
    public boolean isDataMissing(DescModel model) {
        return isHidden((ArticleCardComponent) model);
    }

    @Override
    public void bindContent(DescModel model) {
        fillViews((ArticleCardComponent) model);
    }

    @Override
    public View getContentView(DescModel model) {
        return getRootView((ArticleCardComponent) model);
    }

    public DescItemHolder(Activity context) {
        super(context);
        // Inflated only once, so every bind overwrites the same child views rather than creating
        // new ones.
        rootView = (RelativeLayout) View.inflate(context, R.layout.layout_desc_article_card, null);

        titleView = (TextView)rootView.findViewById(R.id.dx_article_item_title);
        subtitleView = (TextView)rootView.findViewById(R.id.dx_article_item_subtitle);
        mainImage = (DetailImageView)rootView.findViewById(R.id.dx_article_item_image);
        sideImage = (DetailImageView)rootView.findViewById(R.id.dx_article_btn_like);
        backgroundImage = (DetailImageView)rootView.findViewById(R.id.dx_article_item_title_bg);
        labelView = (TextView)rootView.findViewById(R.id.dx_article_tx_playnum);
        countView = (TextView)rootView.findViewById(R.id.dx_article_btn_like_tx);
    }

    public View getRootView(ArticleCardComponent component) {
        return rootView;
    }

    public void fillViews(ArticleCardComponent component) {
        titleView.setText(component.title);
        subtitleView.setText(component.author);
        labelView.setText(component.updateTime);
        // A null or empty like count is shown as "0" instead of blank text.
        countView.setText(TextUtils.isEmpty(component.likeCount) ? "0" : component.likeCount);

        // Without an avatar URL the side image is removed from layout with GONE. Otherwise it is
        // made visible again, because a previous bind may have hidden it.
        if(TextUtils.isEmpty(component.authorAvatar)){
            sideImage.setVisibility(View.GONE);
        } else {
            sideImage.setVisibility(View.VISIBLE);

            // These are the sizes declared in the layout params, not measured sizes, so they are
            // valid before the view is laid out.
            int width = sideImage.getLayoutParams().width;
            int height = sideImage.getLayoutParams().height;
            loadImage(sideImage, component.authorAvatar, new ImageSize(width, height), null, null);
        }

        //主图
        loadMainImage(component);
        //背景图
        loadBackgroundImage(component);
    }

    private void loadBackgroundImage(ArticleCardComponent component) {
        if(TextUtils.isEmpty(component.tagUrl)){
            // Clearing the drawable first stops an image from an earlier bind from staying on top
            // of the fallback background.
            backgroundImage.setImageDrawable(null);
            backgroundImage.setBackgroundResource(R.drawable.trade_detail_loading_error_default);
            return;
        }

        int width = backgroundImage.getLayoutParams().width;
        int height = backgroundImage.getLayoutParams().height;

        // The same fallback drawable serves as both the placeholder and the error image, matching
        // the no-URL case above.
        ImageOptions options = new ImageOptions.Builder()
            .errorRes(R.drawable.trade_detail_loading_error_default)
            .placeholderRes(R.drawable.trade_detail_loading_error_default)
            .build();

        loadImage(backgroundImage, component.tagUrl,
            new ImageSize(width, height), null, options);
    }

    private void loadMainImage(ArticleCardComponent component) {
        int width = mainImage.getLayoutParams().width;
        int height = mainImage.getLayoutParams().height;

        // The placeholder and error icons are centered without enlarging. A successfully loaded
        // image is cropped to fill the view.
        ImageOptions options = new ImageOptions.Builder()
            .errorRes(R.drawable.detail_desc_image_load_error_icon)
            .errorScaleType(ImageView.ScaleType.CENTER_INSIDE)
            .placeholderRes(R.drawable.detail_desc_image_load_error_icon)
            .placeholderScaleType(ImageView.ScaleType.CENTER_INSIDE)
            .successScaleType(ImageView.ScaleType.CENTER_CROP)
            .build();

        // Unlike the avatar and the tag image, the thumbnail URL gets no empty check before
        // loading.
        loadImage(mainImage, component.thumbnails, new ImageSize(width, height), null, options);
    }

    public boolean isHidden(ArticleCardComponent component) {
        // Always false, so isDataMissing never hides this card.
        return false;
    }

    @Override
    public void onClick(View v) {

    }
}
