/*
 * Renders a divider section whose look depends on the model's mode. inflateView looks up the line,
 * divider and text views from one layout. Each bind then toggles their visibility, may add a
 * custom center row, and finally applies theme styles keyed on the component's style. Each mode
 * sets only some views, so a view it leaves untouched keeps the state an earlier bind gave it.
 * inflateView must run before bindModel, since binding dereferences the fields it fills.
 */
package app.support;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.imagecompat.AliImageView;
import com.taobao.android.detail.kit.utils.FeatureFlags;
import com.taobao.android.detail.sdk.utils.ColorParser;
import com.taobao.android.detail.sdk.utils.JsonUtils;
import com.taobao.android.detail.sdk.vmodel.main.DividerModel;

public class DividerSectionHolder extends
		com.taobao.android.detail.kit.view.holder.DetailViewHolder<DividerModel> {
	private LinearLayout container;
	private View topLine; // 上分隔线
	private View middleDivider; // 中间分隔线
	private View bottomLine; // 下分隔线
	private View topDivider; // 顶部分割线
	private TextView titleText; // 标题
	private TextView subtitleText; // 副标题
	/**
	 * The one custom row that mode 3 or 6 added to the container. It is kept so the next such bind
	 * can remove it before adding its own.
	 */
	private View centerRow;

	public DividerSectionHolder(Context context) {
		super(context);
	}

	/**
	 * 根据数据类型的不同设置不同样式
	 */
	private void bindContent(DividerModel vm) {
		// Type 4 hides both lines first, but mode 1 below turns the top line back on, so with type
		// 4 and mode 1 the top line still shows.
		if (vm.type == 4) {
			this.topLine.setVisibility(View.GONE);
			this.bottomLine.setVisibility(View.GONE);
		}

		if (vm.mode == 1) { // 只显示一条细线
			this.topLine.setVisibility(View.VISIBLE);
			this.topDivider.setVisibility(View.GONE);
			this.middleDivider.setVisibility(View.GONE);
			this.titleText.setVisibility(View.GONE);
			this.bottomLine.setVisibility(View.GONE);
			this.subtitleText.setVisibility(View.GONE);
		} else if (vm.mode == 2) {
			// 显示顶部分割线
			this.topDivider.setVisibility(View.VISIBLE);
			this.middleDivider.setVisibility(View.GONE);
			this.titleText.setVisibility(View.GONE);
			this.subtitleText.setVisibility(View.GONE);
		} else if (vm.mode == 3) {// 自定义显示区
			this.titleText.setVisibility(View.GONE);
			// Inflated without a parent, so the row is attached only by the addView below, with a
			// fixed height of 40 converted by DeviceInfo2.toPx.
			RelativeLayout centerView = (RelativeLayout) View.inflate(context,
						R.layout.detail_base_center_item, null);
			AliImageView centerImage = (AliImageView) centerView
						.findViewById(R.id.icon_view);
			if (!TextUtils.isEmpty(vm.imageUrl)) {
				DisplayOptions displayOptions = new DisplayOptions.DisplayOptionsBuilder()
							.setEnabled(true).build();
				AdapterRegistry.getDataAdapter().loadImage(vm.imageUrl,
							centerImage, displayOptions);
				centerImage.setVisibility(View.VISIBLE);
			} else {
				centerImage.setVisibility(View.GONE);
			}
			// Removing the previous row keeps at most one custom row in the container across
			// rebinds.
			if (this.centerRow != null) {
				this.container.removeView(this.centerRow);
			}
			this.centerRow = centerView;
			this.container
						.addView(
									centerView,
									new LinearLayout.LayoutParams(
												LinearLayout.LayoutParams.MATCH_PARENT,
												DeviceInfo2.toPx(40)));

			// A null text becomes an empty string, so the label is cleared rather than left unset.
			String text = vm.text != null ? vm.text : "";
			TextView centerText = (TextView) centerView
						.findViewById(R.id.text_view);
			centerText.setText(text);
			if (!TextUtils.isEmpty(vm.textColor)) {
				centerText.setTextColor(ColorParser
							.parseColor(vm.textColor));
			}
		} else if (vm.mode == 4) {// 只显示副标题的显示区
			this.titleText.setVisibility(View.GONE);
			this.topDivider.setVisibility(View.GONE);
			this.middleDivider.setVisibility(View.GONE);
			this.subtitleText.setVisibility(View.VISIBLE);
			String text = vm.text != null ? vm.text : "";
			subtitleText.setText(text);
		} else if (vm.mode == 5) {
			this.middleDivider.setVisibility(View.VISIBLE);
			this.topDivider.setVisibility(View.VISIBLE);
			// Existing layout params are reused so their other settings survive, and only the
			// height changes, to 6 converted by toPx. The cast assumes topDivider sits in a
			// LinearLayout.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.topDivider.getLayoutParams();
			if(params == null){
				params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DeviceInfo2.toPx(6));
			} else {
				params.height = DeviceInfo2.toPx(6);
			}
			this.topDivider.setLayoutParams(params);
			this.titleText.setVisibility(View.GONE);
			this.subtitleText.setVisibility(View.GONE);
			this.container.setBackgroundColor(context.getResources().getColor(R.color.detail_section_bg_color));
		} else if(vm.mode == 6) {// 自定义显示区
			this.titleText.setVisibility(View.GONE);
			// Works like mode 3 but uses a different layout, a row height of 42, and two extra
			// lines inside the row.
			View centerView = View.inflate(context, R.layout.detail_base_center_item_divider, null);
			AliImageView centerImage = (AliImageView) centerView
						.findViewById(R.id.icon_view);
			if (!TextUtils.isEmpty(vm.imageUrl)) {
				DisplayOptions displayOptions = new DisplayOptions.DisplayOptionsBuilder()
							.setEnabled(true).build();
				AdapterRegistry.getDataAdapter().loadImage(vm.imageUrl,
							centerImage, displayOptions);
				centerImage.setVisibility(View.VISIBLE);
			} else {
				centerImage.setVisibility(View.GONE);
			}
			if (this.centerRow != null) {
				this.container.removeView(this.centerRow);
			}
			this.centerRow = centerView;
			this.container
						.addView(
									centerView,
									new LinearLayout.LayoutParams(
												LinearLayout.LayoutParams.MATCH_PARENT,
												DeviceInfo2.toPx(42)));

			String text = vm.text != null ? vm.text : "";
			TextView centerText = (TextView) centerView
						.findViewById(R.id.text_view);
			centerText.setText(text);
			
			View topLine = centerView.findViewById(R.id.topLine);
			View bottomLine = centerView.findViewById(R.id.bottomLine);
			// One parsed colour is reused for the label and the row's own top and bottom lines.
			// Those lines are looked up inside the row, not the holder's fields of the same name.
			if (!TextUtils.isEmpty(vm.textColor)) {
				int color = ColorParser.parseColor(vm.textColor);
				centerText.setTextColor(color);
				topLine.setBackgroundColor(color);
				bottomLine.setBackgroundColor(color);
			}
		}

		// Runs after the mode branches because applyTheme picks its target from topDivider's
		// visibility as the branches left it.
		applyTheme(vm);
	}

	private void applyTheme(DividerModel vm) {
		// A null style becomes an empty prefix, so with no style the first key is just "Div". With
		// style "abc" it is "abcDiv".
		String nid = JsonUtils.nullToEmpty(vm.component.style);
		String theme = DetailStyleUtils.resolveThemeName(vm.themeGroup);

		// The "Div" style goes to topDivider only while it is visible, as after mode 2 or 5, and
		// to the whole container otherwise.
		if (this.topDivider != null && this.topDivider.getVisibility() == View.VISIBLE) {
			ThemeStyler.getInstance().applyStyle(this.topDivider, nid + "Div", theme);
		} else {
			ThemeStyler.getInstance().applyStyle(this.container, nid + "Div", theme);
		}

		// The feature flag changes only the top line's key, from "line" to "DivLine". The bottom
		// line always uses "DivLine".
		if (FeatureFlags.isEnabled()) {
			ThemeStyler.getInstance().applyStyle(this.topLine, nid + "DivLine", theme);
		} else {
			ThemeStyler.getInstance().applyStyle(this.topLine, nid + "line", theme);
		}
		ThemeStyler.getInstance().applyStyle(this.bottomLine, nid + "DivLine", theme);
		ThemeStyler.getInstance().applyStyle(this.titleText, nid + "DivText", theme);
		ThemeStyler.getInstance().applyStyle(this.subtitleText, nid + "DivText", theme);
	}

	@Override
	protected View inflateView(Context context) {
		this.container = (LinearLayout) View.inflate(context,
					R.layout.detail_base_divider_view, null);
		this.topLine = this.container.findViewById(R.id.top_line);
		this.middleDivider = this.container
					.findViewById(R.id.div_top_center);
		this.bottomLine = this.container.findViewById(R.id.bottom_line);
						
		this.topDivider = this.container.findViewById(R.id.div_top);
		// topDivider gets the section background colour once here, at inflate time, before any
		// bind.
		this.topDivider.setBackgroundColor(context.getResources().getColor(R.color.detail_section_bg_color));
		this.titleText = (TextView) this.container.findViewById(R.id.div_text);
		this.subtitleText = (TextView) this.container
					.findViewById(R.id.div_subtext);

		return this.container;
	}

	@Override
	protected void bindModel(DividerModel vm) {
		bindContent(vm);
	}

}
