/*
 * Shows the item title next to an image that sits at the start of the first line. The first line
 * of the title is indented by the image's laid-out width plus its right margin, so the text flows
 * beside the image. lastWidth caches that width across binds: bindModel applies the cached indent
 * at once, and the layout listener rebuilds the text whenever the image reports a different width.
 * titleText keeps the current title so the listener can rebuild it, and release unregisters the
 * listener that inflateView added.
 */
package app.support;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.LeadingMarginSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.imagecompat.AliImageView;
import com.taobao.android.detail.kit.R;
import com.taobao.android.detail.kit.utils.DetailImageLoader;
import com.taobao.android.detail.kit.view.holder.DetailViewHolder;
import com.taobao.android.detail.sdk.vmodel.main.TitleViewModel;

public class TitleHolder extends DetailViewHolder<TitleViewModel> {
    private TextView titleView;
    private AliImageView imageView;
    private String titleText;
    private int lastWidth;

    public TitleHolder(Context context) {
        super(context);
    }

    @Override
    protected View inflateView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.detail_title_view, null);
        titleView = (TextView) rootView.findViewById(R.id.detail_main_title);
        imageView = (AliImageView) rootView.findViewById(R.id.detail_main_share);
        // Each inflate registers the listener once; release removes it.
        imageView.addOnLayoutChangeListener(layoutChangeListener);
        return rootView;
    }

    @Override
    protected void bindModel(TitleViewModel model) {
        // A null model leaves the previous title in place and skips exposure tracking.
        if (model == null) {
            return;
        }

        // This value is stored so the layout listener can rebuild the spans later without the
        // model.
        titleText = model.title;

        if (TextUtils.isEmpty(titleText)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);

            // Reuses the last laid-out image width for the indent; the layout listener updates it
            // when the image reports a new width.
            SpannableString spannableString = new SpannableString(titleText);
            if (lastWidth > 0) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
                // For example, an image 48 px wide with an 8 px right margin indents the first
                // line by 56 px, and every later line by 0.
                spannableString.setSpan(new LeadingMarginSpan.Standard(lastWidth + params.rightMargin, 0), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            titleView.setText(spannableString);

            if (!TextUtils.isEmpty(model.iconUrl)) {
                DetailImageLoader.getInstance(context).loadImage(imageView, model.iconUrl);
            }
        }

        // Tracking runs even when the title is empty and hidden.
        ExposureTracker.track(itemView, viewModel, "Title");
        ExposureTracker.track(titleView, viewModel, "TitleTlt");
    }

    @Override
    public void release() {
        super.release();

        imageView.removeOnLayoutChangeListener(layoutChangeListener);
    }

    // Indents the first line of the title by the image width so the text flows beside it.
    private View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
            int currentWidth = right - left;
            // Width is compared to lastWidth so that layout passes which don't change the width
            // don't reset the text; while the title is empty, lastWidth is not updated.
            if (currentWidth != lastWidth && !TextUtils.isEmpty(titleText)) {
                lastWidth = currentWidth;
                SpannableString spannableString = SpannableString.valueOf(titleText);
                spannableString.setSpan(new LeadingMarginSpan.Standard(lastWidth + params.rightMargin, 0), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                titleView.setText(spannableString);
            }
        }
    };
}
