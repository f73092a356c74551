/*
 * Shows one line of tip text inside a padded row and styles both through theme names resolved on
 * each bind. bindModel must resolve themeStyle before applyTipTheme runs, because the styling step
 * reads that field.
 */
package app.support;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.android.detail.kit.view.holder.DetailViewHolder;
import com.taobao.android.detail.sdk.utils.StyleUtils;
import com.taobao.android.detail.sdk.vmodel.main.TipViewModel;
import com.taobao.taobao.R;

public class TipHolder extends DetailViewHolder<TipViewModel> {

	private LinearLayout container;

	private String themeStyle;

	private TextView textView;

	public TipHolder(Context context) {
		super(context);
	}

	@Override
	protected View inflateView(Context context) {
		container = new LinearLayout(context);
		container.setGravity(Gravity.CENTER_VERTICAL);

		textView = new TextView(context);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		textView.setGravity(Gravity.CENTER_HORIZONTAL);
		int paddingLeft = context.getResources().getDimensionPixelOffset(
				R.dimen.detail_size_14);
		textView.setPadding(paddingLeft, 0, 0, 0);
		container.addView(textView);

		return container;
	}

	@Override
	protected void bindModel(TipViewModel vmodel) {
		// An invalid model hides the row and clears its text.
		if (vmodel == null || !vmodel.isValid()) {
			container.setVisibility(View.GONE);
			textView.setText(null);
			return;
		}

		container.setVisibility(View.VISIBLE);

		String text = vmodel.text;

		textView.setText(text);

		// A missing component gives an empty style name, so the style keys become just "TipText"
		// and "Tip".
		String componentStyle = vmodel.component != null ? StyleUtils.getStyleName(vmodel.component.style)
				: "";

		themeStyle = ExposureTracker.resolveTheme(vmodel.themeGroup);

		applyTipTheme(componentStyle);
	}

	private void applyTipTheme(String componentStyle) {
		// Each key is the component style name plus a fixed suffix: style "X" gives "XTipText" for
		// the text and "XTip" for the row.
		ExposureTracker.applyStyle(textView, themeStyle, componentStyle + "TipText");
		ExposureTracker.applyStyle(container, themeStyle, componentStyle + "Tip");
	}

	@Override
	public void release() {
		super.release();
		clearTip();
	}

	/**
	 * Empties the container and drops it after release.
	 */
	private void clearTip() {
		if (container != null) {
			container.removeAllViews();
			container = null;
		}
	}
}
