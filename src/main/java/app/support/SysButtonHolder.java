/*
 * Renders one bold system button as a single inflated TextView: bindData picks the label, sets the
 * enabled state, applies a named style and, when given, adds a smaller second line. A null or
 * invalid model hides the view and drops the holder's reference to it, as recycle also does.
 */
package app.support;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.android.detail.kit.utils.DimensionUtils;
import com.taobao.android.detail.core.detail.kit.view.holder.SimpleDetailViewHolder;
import com.taobao.android.detail.core.model.viewmodel.main.SysButtonViewModel;

public class SysButtonHolder
    extends SimpleDetailViewHolder<SysButtonViewModel> {

    TextView textView;

    public SysButtonHolder(Context hostContext) {
        super(hostContext);
    }

    @Override
    protected View createView(Context context, ViewGroup parent) {
        // The layout's root must be a TextView, since the inflated view is cast and returned as
        // is.
        textView = (TextView) View.inflate(context, R.layout.detail_main_sysbutton, null);
        return textView;
    }

    @Override
    protected void bindData(SysButtonViewModel model) {
        if (model != null && model.isValid()) {
            String text = model.text;
            String specialStr = model.specialText;
            String defText = model.defaultText;
            boolean clickable = model.clickable;
            // A null or empty text falls back to defaultText.
            if (TextUtils.isEmpty(text)) {
                textView.setText(defText);
            } else {
                textView.setText(text);
            }
            textView.setEnabled(clickable);
            trackSysButton();
            // Must run after the label is set, because appendSubtitle builds on the TextView's
            // current text.
            if (!TextUtils.isEmpty(specialStr)) {
                appendSubtitle(specialStr);
            }
            // Bold is set after styling, so it replaces any typeface the style may have set.
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            textView.setVisibility(View.GONE);
            releaseView();
        }
    }

    private void trackSysButton() {
        // Reads the model field this class does not declare, not the bindData parameter. A
        // non-empty styleId is appended to the style key, so "2" gives "SysBtn2"; otherwise the
        // key is plain "SysBtn".
        if (model.dmComponent != null && model.dmComponent.getFields() != null) {
            String styleId = model.dmComponent.getFields().getString("styleId");
            styleId = TextUtils.isEmpty(styleId) ? "" : styleId;
            DetailStyleUtils.applyStyle(textView, model, "SysBtn" + styleId);
        } else {
            DetailStyleUtils.applyStyle(textView, model, "SysBtn");
        }
    }

    @Override
    public void recycle() {
        super.recycle();
        releaseView();
    }

    private void releaseView() {
        if (textView != null) {
            textView = null;
        }
    }

    private void appendSubtitle(String specialStr) {
        // Example: label "Buy" and subtitle "Sale" give "Buy\nSale"; the size span runs from 4 to
        // 8, covering only "Sale", with specialTextSize converted from dp to pixels.
        StringBuilder content = new StringBuilder(textView.getText()).append('\n').append(specialStr);
        SpannableString spannableString = new SpannableString(content.toString());
        spannableString.setSpan(new AbsoluteSizeSpan(DimensionUtils.dpToPx(hostContext, model.specialTextSize)),
            textView.getText().length() + 1,
            textView.getText().length() + specialStr.length() + 1, SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setText(spannableString);
    }
}
