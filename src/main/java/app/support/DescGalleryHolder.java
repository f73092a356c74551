/*
 * Builds a description block that shows one large image, an optional title and a strip of
 * thumbnails, and handles taps on those thumbnails. The constructor inflates the layout once and
 * sizes the main image to the screen width. getContentView then adjusts the image height from the
 * model, loads the images and adds one thumbnail view per model entry. Each thumbnail stores its
 * link in its default tag and its list position under a keyed tag. onClick reads both tags to
 * report a click and to open the link.
 */
package app.support;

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

import java.util.Iterator;

import com.taobao.android.detail.core.detail.kit.view.holder.desc.BaseDescHolder;
import com.taobao.android.detail.core.detail.kit.view.widget.base.uikit.TIconFontTextView;
import com.taobao.android.detail.core.detail.kit.view.widget.desc.WavingSymbolView;
import com.taobao.android.detail.datasdk.model.viewmodel.main.MainViewModel2;
import com.taobao.android.detail.datasdk.protocol.image.DetailImageView;

/**
 * The same inflated container is returned by every getContentView call, so the views and sizes set
 * in the constructor carry over into later binds.
 */
public class DescGalleryHolder extends BaseDescHolder<GoodsMatchingViewModel> implements View.OnClickListener {

    private Activity activity;

    private RelativeLayout container;
    private DetailImageView mainImage;
    private LinearLayout thumbList;
    private TextView titleView;

    private int imageWidth;
    private int imageHeight;
    private int thumbSize;

    private ImageOptions thumbOptions;

    public DescGalleryHolder(Activity activity) {
        super(activity);
        this.activity = activity;
        container = (RelativeLayout) View.inflate(activity, R.layout.dt_component_desc_fit_collocation, null);
        mainImage = (DetailImageView) container.findViewById(R.id.iv_img);
        thumbList = (LinearLayout) container.findViewById(R.id.ll_thumblist);
        titleView = (TextView) container.findViewById(R.id.tv_title);

        imageWidth = DisplayUtils3.screenWidth;
        // The starting height is 1.2 times the width; on a 1080 px screen the image starts at 1080
        // x 1296.
        imageHeight = (int)(DisplayUtils3.screenWidth * 1.2);
        thumbSize = resources.getDimensionPixelOffset(R.dimen.dt_desc_item_size);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mainImage.getLayoutParams();
        // Existing layout params are reused so that positioning rules from the layout file are
        // kept; new params are created only when none are present.
        if (null == layoutParams) {
            layoutParams = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
        }
        else {
            layoutParams.width = imageWidth;
            layoutParams.height = imageHeight;
        }
        mainImage.setLayoutParams(layoutParams);
        // 0x7f is 127 of 255, which makes the strip's background about half transparent.
        thumbList.getBackground().setAlpha(0x7f);

        // Placeholder and error images are centred without scaling, while loaded thumbnails are
        // cropped to fill the square.
        thumbOptions = new ImageOptions.Builder()
            .placeholderRes(R.drawable.dt_bg_empty_part)
            .placeholderScaleType(ImageView.ScaleType.CENTER_INSIDE)
            .errorRes(R.drawable.dt_bg_empty_part)
            .errorScaleType(ImageView.ScaleType.CENTER_INSIDE)
            .successScaleType(ImageView.ScaleType.CENTER_CROP)
            .build();
    }

    private View createThumbView(GoodsMatchingViewModel.Thumb thumb, boolean showsArrow, Integer position) {
        RelativeLayout thumbLayout = new RelativeLayout(context);
        DetailImageView thumbImage = new DetailImageView(context);
        // The id lets the flag view align to this image inside the same RelativeLayout.
        thumbImage.setId(thumb.hashCode());
        thumbImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        thumbImage.setLayoutParams(new ViewGroup.LayoutParams(thumbSize, thumbSize));
        // The default tag holds the link for navigation, and the position goes under a separate
        // key, so each can be read without overwriting the other.
        thumbImage.setTag(thumb.link);
        loadImage(thumbImage, thumb.imageUrl, new ImageSize(thumbSize, thumbSize), null, thumbOptions);
        thumbImage.setTag(R.id.detail_true_position, position);
        thumbImage.setOnClickListener(this);
        thumbLayout.addView(thumbImage);

        // The flag is pinned to the thumbnail's bottom-left corner, inset by the shared margin.
        WavingSymbolView flagView = new WavingSymbolView(context);
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams1.addRule(RelativeLayout.ALIGN_LEFT, thumbImage.getId());
        layoutParams1.addRule(RelativeLayout.ALIGN_BOTTOM, thumbImage.getId());
        layoutParams1.leftMargin = DisplayUtils3.margin;
        layoutParams1.bottomMargin = DisplayUtils3.margin;
        thumbLayout.addView(flagView, layoutParams1);

        // With the arrow, the thumbnail sits below an up-arrow glyph inside a vertical column. The
        // 9 dp padding becomes 9 * density px, for example 27 px at density 3.0.
        if (showsArrow) {
            LinearLayout container = new LinearLayout(context);
            container.setOrientation(LinearLayout.VERTICAL);

            TIconFontTextView arrowView = new TIconFontTextView(context);
            arrowView.setGravity(Gravity.CENTER_HORIZONTAL);
            arrowView.setIncludeFontPadding(false);
            arrowView.setText(resources.getString(R.string.dt_desc_icon_arrow_up));
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            arrowView.setTextColor(Color.WHITE);
            arrowView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            arrowView.setPadding(0, (int)(DisplayUtils3.density * 9), 0, (int)(DisplayUtils3.density * 9));
            container.addView(arrowView, layoutParams);
            container.addView(thumbLayout);
            return container;
        }
        else {
            return thumbLayout;
        }
    }

    /**
     * Does nothing here; content is bound in getContentView.
     */
    @Override
    public void refresh(MainViewModel2 mainModel) {

    }

    @Override
    public void bindContent(GoodsMatchingViewModel model) {

    }

    @Override
    public boolean isDataMissing(GoodsMatchingViewModel model) {
        // Reports the data as present for any model.
        return false;
    }

    @Override
    public View getContentView(GoodsMatchingViewModel model) {
        GoodsMatchingViewModel imageModel = (GoodsMatchingViewModel)model;

        // A null model gets the container in its current state, and no images are loaded.
        if (model == null) {
            return container;
        }

        if (imageModel.imageWidth > 0 && imageModel.imageHeight > 0) {
            // This keeps the model's aspect ratio at screen width. For a 1080 px width and an 800
            // x 1000 image, the height is 1080 * 1000 / 800 = 1350.
            imageHeight = imageWidth * imageModel.imageHeight / imageModel.imageWidth;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mainImage.getLayoutParams();
            layoutParams.height = imageHeight;
            mainImage.setLayoutParams(layoutParams);
        }

        // The loaded main image keeps whatever scale type the image view already has.
        ImageOptions options = new ImageOptions.Builder()
                .placeholderRes(R.drawable.dt_bg_empty_part)
                .errorRes(R.drawable.dt_bg_empty_part)
                .successScaleType(mainImage.getScaleType())
                .build();

        loadImage(mainImage, imageModel.imageUrl, new ImageSize(imageWidth, imageHeight), null, options);

        // A null or empty title hides the title view.
        if (TextUtils.isEmpty(imageModel.title)) {
            titleView.setVisibility(View.GONE);
        }
        else {
            titleView.setText(imageModel.title);
        }

        // thumbs must be non-null. Position comes from indexOf, so equal thumbs share the first
        // match's position. With three thumbs, the positions are 0, 1 and 2, and only 1 and 2 get
        // an arrow.
        for (Iterator<GoodsMatchingViewModel.Thumb> i = imageModel.thumbs.iterator(); i.hasNext();) {
            GoodsMatchingViewModel.Thumb thumb = i.next();
            int index = imageModel.thumbs.indexOf(thumb);
            if (0 == index) {
                thumbList.addView(createThumbView(thumb, false, index));
                continue;
            }
            thumbList.addView(createThumbView(thumb, true, index));
        }

        return container;
    }

    @Override
    public void onClick(View view) {
        // Only image views react to a tap, and only thumbnail images register this listener.
        if (view instanceof ImageView) {
            int imagePosition = -1;
            Object imagePositionObj = view.getTag(R.id.detail_true_position);
            if (null != imagePositionObj && imagePositionObj instanceof Integer) {
                imagePosition = (Integer)imagePositionObj;
            }
            // When a position is tagged, it is added to the track name, so "name" at position 2 is
            // reported as "name.2". Without a position, the plain name is used.
            if (-1 != imagePosition) {
                TrackHelper.trackClick(activity, ((GoodsMatchingViewModel) GlContext).trackName + "."
                    + imagePosition, ((GoodsMatchingViewModel) GlContext).trackParams);
            }
            else {
                TrackHelper.trackClick(activity, ((GoodsMatchingViewModel) GlContext).trackName, ((GoodsMatchingViewModel) GlContext).trackParams);
            }
            // navigate
            String navUrl = null == view.getTag() ? null : view.getTag().toString();
            // A null or empty link is tracked but not opened.
            if (!TextUtils.isEmpty(navUrl))
                NavHelper.navigate(context, navUrl);
        }
    }
}
