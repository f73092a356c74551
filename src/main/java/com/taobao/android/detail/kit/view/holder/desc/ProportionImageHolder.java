/*
 * Shows one image inside a white LinearLayout, sized from width and height ratios of the screen
 * width. bindImage first runs layoutImage, which sets the image's layout size and imageWidth. It
 * then loads the URL with a target size of imageWidth by imageWidth, so the two calls must stay in
 * this order.
 */
package com.taobao.android.detail.kit.view.holder.desc;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.android.imagecompat.AliImageView;
import com.taobao.android.detail.sdk.vmodel.desc.ActivityPicViewModel;
import com.taobao.android.detail.sdk.vmodel.desc.BaseViewModel;

import app.support.DetailLayoutConfig;
import app.support.DeviceInfo2;
import app.support.ImageDisplayConfig;
import app.support.Size2;

/**
 * 比例图片详情Holder
 */
public class ProportionImageHolder extends BaseDescHolder {

	private LinearLayout container;
	private AliImageView imageView;
	/**
	 * Width chosen by layoutImage and used for both target dimensions when loading.
	 */
	private int imageWidth;

	@Override
	protected boolean isHidden(BaseViewModel viewModel) {
		// Only a null URL hides the image; an empty string still shows it.
		return isEmptyImage((ActivityPicViewModel)viewModel);
 	}

	@Override
	protected void bindData(BaseViewModel viewModel) {
		bindImage((ActivityPicViewModel)viewModel);
	}

	@Override
	protected View createView(BaseViewModel viewModel) {
		return getImageContainer((ActivityPicViewModel)viewModel);
	}

	public ProportionImageHolder(Activity activity) {
		super(activity);
		container = new LinearLayout(activity);
		imageView = new AliImageView(activity);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Adding the view with LinearLayout params here is what makes getLayoutParams non-null in
		// layoutImage.
		container.addView(imageView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT)
		);
		container.setBackgroundColor(resources
				.getColor(R.color.detail_white));
	}

	private void layoutImage(ActivityPicViewModel model) {

		int screenWidth = DeviceInfo2.screen_width;
		int width=0,height=0;
		if (!TextUtils.isEmpty(model.widthRatio)) {
			try {
				float f = Float.parseFloat(model.widthRatio);
				// Takes away a padding term that grows as the ratio falls: at 0.5 on a 1080 pixel
				// screen the width is 540 minus one ITEM_PADDING_RIGHT, and at 1.0 it is the full
				// width. A ratio that fails to parse leaves width at 0.
				width = (int) (f * screenWidth) - (int) ((1 / f - 1) * DetailLayoutConfig.ITEM_PADDING_RIGHT);
			} catch (Exception e) {
			}
		}
		if (!TextUtils.isEmpty(model.heightRatio)) {
			try {
				float f = Float.parseFloat(model.heightRatio);
				height = (int) (f * screenWidth);
			} catch (Exception e) {
			}

		}
		// Zero or negative widths fall back to the full screen width.
		if(width <=0)
		{
			width = screenWidth;
		}
		if(height <=0)
		{
			// The default height is 19/40 of the screen width in integer maths, e.g. 513 on a 1080
			// pixel screen.
			height = 19 * screenWidth / 40;
		}
		ViewGroup.LayoutParams lp = imageView.getLayoutParams();
		lp.width = width;
		lp.height = height;
		imageWidth = width;
		imageView.setLayoutParams(lp);
	}

	protected View getImageContainer(ActivityPicViewModel model) {
		return container;
	}

	protected void bindImage(ActivityPicViewModel model) {
		layoutImage(model);
		String url = model.actPicUrl;
		// Built on each bind, with the image's CENTER_CROP scale type used for errors.
		ImageDisplayConfig displayOptions = new ImageDisplayConfig.Builder()
				.setTargetHeight(R.drawable.detail_image_default).setErrorScale(imageView.getScaleType()).build();
		loadImage(imageView, url,
				new Size2(imageWidth, imageWidth), null,
				displayOptions);
	}

	protected boolean isEmptyImage(ActivityPicViewModel model)
	{
		return model.actPicUrl == null;
	}
}
