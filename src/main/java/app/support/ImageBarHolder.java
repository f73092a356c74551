/*
 * Shows one optional full-width image in a FrameLayout. inflateView creates the container.
 * bindModel adds a single AliImageView the first time a URL arrives, loads the URL into it, then
 * applies the theme style "ImageBar" prefixed with the component style.
 */
package app.support;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.android.imagecompat.AliImageView;
import com.taobao.android.detail.kit.utils.DetailImageLoader;
import com.taobao.android.detail.sdk.utils.JsonUtils;
import com.taobao.android.detail.sdk.vmodel.main.ImageBarModel;

public class ImageBarHolder extends com.taobao.android.detail.kit.view.holder.DetailViewHolder<ImageBarModel> {
	private AliImageView imageView;
	private FrameLayout container;

	public ImageBarHolder(Context context) {
		super(context);
	}

	@Override
	protected View inflateView(Context context) {
		this.container = new FrameLayout(context);
		this.container.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return this.container;
	}

	@Override
	protected void bindModel(ImageBarModel vm) {
		if (!TextUtils.isEmpty(vm.imageUrl)) {
			// The image view is created once and reused, so rebinding replaces the image instead
			// of stacking views. Its width is DeviceInfo2.screen_width.
			if (this.imageView == null) {
				this.imageView = new AliImageView(this.context);
				this.imageView.setLayoutParams(new ViewGroup.LayoutParams(
							DeviceInfo2.screen_width,
							ViewGroup.LayoutParams.WRAP_CONTENT));
				this.container.addView(this.imageView);
			}
			Size2 options = new Size2(-1, -1);
			options.immersive = true;
			DetailImageLoader.with(this.context).load(this.imageView, vm.imageUrl, options);
		}
		// Styling runs even with an empty URL, so the container is themed whether or not an image
		// exists.
		String nid = JsonUtils.nullToEmpty(vm.component.style);
		String theme = DetailStyleUtils.resolveThemeName(vm.themeGroup);
		ThemeStyler.getInstance().applyStyle(this.container, nid + "ImageBar", theme);
	}
}
