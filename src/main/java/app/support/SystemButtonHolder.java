/*
 * Renders a bottom-bar button as a bold label that shows the model's text, or its default text
 * when that is empty, with an optional smaller second line. bindData sets the text and enabled
 * state, registers exposure, then appends the subtitle, so tracking sees the label before the
 * subtitle is added.
 */
package app.support;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.taobao.android.detail.kit.utils.DimensionUtils;
import com.taobao.android.detail.kit.view.holder.DetailBaseViewHolder;
import com.taobao.android.detail.sdk.vmodel.main.SystemButtonViewModel;
import com.taobao.taobao.R;

public class SystemButtonHolder extends DetailBaseViewHolder<SystemButtonViewModel> {

  TextView label;

  public SystemButtonHolder(Context context) {
    super(context);
  }

  @Override
  protected View createView(Context context) {
    label = (TextView) View.inflate(context, R.layout.detail_main_system_bar_button_layout, null);
    return label;
  }


  @Override
  protected void bindData(SystemButtonViewModel vmodel) {

    // An invalid model hides the label and drops the reference to it.
    if (vmodel == null || !vmodel.isValid()){
          label.setVisibility(View.GONE);
          clearLabel();
          return;
      }
    String styleText = vmodel.text;
    String subtitle = vmodel.subtitle;
    String defaultLabel = vmodel.defaultText;

    boolean isEnable = vmodel.enabled;

    // 更新label
    if (TextUtils.isEmpty(styleText)) {
      this.label.setText(defaultLabel);
    } else {
      this.label.setText(styleText);
    }

    // 更新可用状态
    this.label.setEnabled(isEnable);

    // Exposure is keyed to GlContext rather than to the bound model.
    trackExposure();
    if (!TextUtils.isEmpty(subtitle)) {
        appendSubtitle(subtitle);
    }
    this.label.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
  }

  private void trackExposure(){
        ExposureTracker.track(label, GlContext, "SysBtn");
  }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the label reference when the holder is destroyed.
        clearLabel();
    }

  private void clearLabel() {
    if (label != null) {
      label = null;
    }
  }

    private void appendSubtitle(String subText) {
        // The subtitle span starts after the newline. With label "Buy" and subtitle "Now", the
        // text is Buy, a newline, then Now, and the span covers 4 to 7. Its size comes from
        // GlContext.subtitleSize, converted from dp to pixels.
        SpannableString spannableString =
                new SpannableString(label.getText() + "\n" + subText);
        spannableString.setSpan(new AbsoluteSizeSpan(DimensionUtils.dpToPx(mContext, GlContext.subtitleSize)),
                label.getText().length() + 1,
                label.getText().length() + subText.length() + 1,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        label.setText(spannableString);
    }
}
