/*
 * Renders a model's price tags as a wrapping row of small views inside a horizontally padded
 * RelativeLayout. Each tag becomes a bordered text label if it has text, otherwise an icon image
 * if it has an icon URL, and is skipped otherwise. The root and the wrapping layout are built once
 * and then reused. bindModel only appends views, and onRecycle removes them, so a reused holder
 * starts empty on its next bind.
 */
package app.support;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.android.detail.kit.R;
import com.taobao.android.detail.kit.view.holder.DetailViewHolder;
import com.taobao.android.detail.kit.view.widget.base.AutoWrapLineLayout;
import com.taobao.android.detail.kit.view.widget.main.WidthVariableImageView;
import com.taobao.android.detail.datasdk.model.datamodel.node.PriceNode;
import com.taobao.android.detail.sdk.utils.ColorParser;
import com.taobao.android.detail.sdk.vmodel.main.PriceTagViewModel;
import com.taobao.android.detail.kit.utils.DetailImageLoader;

public class PriceTagHolder extends DetailViewHolder<PriceTagViewModel> {
    private RelativeLayout rootLayout;
    private AutoWrapLineLayout tagLayout;

    /**
     * Resolved once, when the class is loaded. It is used for both the text and the border of tags
     * that have no bgColor.
     */
    private final static int defaultColor = DeviceInfo2.getResources().getColor(R.color.detail_main_red ) ;

    public PriceTagHolder(Context context) {
        super(context);
    }

    @Override
    protected View inflateView(Context context) {
        // Later calls return the same root, and tagLayout keeps its place as its only child.
        if (rootLayout == null) {
            rootLayout = new RelativeLayout(context);
            int paddingH = context.getResources().getDimensionPixelOffset(com.taobao.android.detail.kit.R.dimen.detail_desc_padding);
            rootLayout.setPadding(paddingH, 0, paddingH, 0);

            tagLayout = new AutoWrapLineLayout(context);
            // Bottom gravity lines up text labels and icons of different heights along a shared
            // baseline on each line.
            tagLayout.setLineGravity(Gravity.BOTTOM);
            tagLayout.setItemSpacing(DeviceInfo2.SIZE_4);
            rootLayout.addView(tagLayout);
        }

        return rootLayout;
    }

    @Override
    protected void bindModel(PriceTagViewModel model) {
        // Views are appended to whatever tagLayout already holds, so clearing depends on onRecycle
        // having run.
        addTags(model, tagLayout);
    }

    private void addTags(PriceTagViewModel model, ViewGroup layout) {
        // A null or empty list adds nothing, and tags for which createTagView returns null are
        // skipped.
        if ((model.priceTags != null) && (!model.priceTags.isEmpty())) {
            for (PriceNode.PriceTag tag : model.priceTags) {
                View tagView = createTagView(tag);
                if (tagView != null) {
                    layout.addView(tagView);
                }
            }
        }
    }

    private View createTagView(PriceNode.PriceTag tag) {
        if (tag == null) {
            return null;
        }

        // Text takes precedence: a tag with both text and an icon is shown only as text.
        if (!TextUtils.isEmpty(tag.text)) {
            TextView textView = new TextView(context);
            textView.setText(tag.text);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.0f);

            // One color drives the text and the outline, while the fill stays white. For example,
            // a bgColor of "#FF0000" gives red text inside a 2 px red outline.
            int color =  TextUtils.isEmpty(tag.bgColor) ? defaultColor : ColorParser.parseColor(tag.bgColor);
            textView.setTextColor(color);

            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(Color.WHITE);
            // GradientDrawable takes the radius and stroke width in raw pixels, not dp.
            drawable.setCornerRadius(4);
            drawable.setStroke(2, color);
            // setBackground exists only from API 16 (Jelly Bean); older platforms need the
            // deprecated setBackgroundDrawable.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                textView.setBackgroundDrawable(drawable);
            } else {
                textView.setBackground(drawable);
            }

            textView.setPadding(DeviceInfo2.SIZE_2 + 2, 2, DeviceInfo2.SIZE_2 + 2, 2);
            // Turning off font padding removes the extra space above and below the glyphs, so only
            // the explicit 2 px vertical padding remains.
            textView.setIncludeFontPadding(false);

            return textView;
        }

        if (!TextUtils.isEmpty(tag.icon)) {
            WidthVariableImageView imageView = new WidthVariableImageView(context);
            // The image height is fixed, and its width is limited to the range set here.
            imageView.setWidthRange(DeviceInfo2.toPx(6), DeviceInfo2.toPx(60));

            imageView.setHeight(DeviceInfo2.toPx(12));

            DetailImageLoader.getInstance(context).loadImage(imageView, tag.icon);
            return imageView;
        }

        return null;
    }

    @Override
    public void onRecycle() {
        super.onRecycle();

        if (tagLayout != null) {
            // This clears only the tag views; tagLayout itself stays attached to the root.
            tagLayout.removeAllViews();
        }
    }
}
