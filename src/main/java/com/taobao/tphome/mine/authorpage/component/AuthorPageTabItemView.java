/*
 * Builds one tab title as a FrameLayout whose single child depends on the TabItem type fixed at
 * construction: a looping Lottie view, a network image sized from the item's dp width and height,
 * or otherwise a bold 16dp single-line text that ends in an ellipsis when too long. The pager
 * navigator calls onSelected and onDeselected to recolor the text. The two colors should be set
 * before those calls, and the Lottie and image variants keep the same look when selected.
 */
package com.taobao.tphome.mine.authorpage.component;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.taobao.homeai.foundation.utils.DisplayUtils2;
import com.taobao.homeai.view.widgets.TPImageView;

import java.io.IOException;

import app.support.PagerTitleView;

public class AuthorPageTabItemView extends FrameLayout implements PagerTitleView {
	/**
	 * Plain int fields start at 0, a fully transparent color, so a text tab selected before
	 * setSelectedColor runs draws invisible text.
	 */
	public int mSelectedColor;
	public int mNormalColor;
	private TextView textView;
	private TPImageView imageView;
	private LottieAnimationView lottieView;
	private TabItem tabItem;

	public AuthorPageTabItemView(Context context,TabItem tabItem) {
		super(context,null);
		this.tabItem = tabItem;
		init(context);
	}

	private void init(Context context) {
		// Exactly one of lottieView, imageView or textView is created and the other two stay null,
		// so any later use of a view has to check the type first.
		if (TabItem.TYPE.LOTTIE == tabItem.getType()){
			lottieView = new LottieAnimationView(context);
			lottieView.loop(true);
			loadUrl(tabItem.getLottieUrl());
			// Width and height come from the item in dp and are converted to pixels, and the view
			// is centered in the tab.
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DisplayUtils2.dpToPx(tabItem.getImageWidth()),DisplayUtils2.dpToPx(tabItem.getImageHeight()));
			params.gravity = Gravity.CENTER;
			addView(lottieView,params);
		}else if (TabItem.TYPE.IMAGE == tabItem.getType()){
			imageView = new TPImageView(context);
			imageView.setImageUrl(tabItem.getImageUrl());
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DisplayUtils2.dpToPx(tabItem.getImageWidth()),DisplayUtils2.dpToPx(tabItem.getImageHeight()));
			params.gravity = Gravity.CENTER;
			addView(imageView,params);
		}else {
			textView = new TextView(context);
			textView.setGravity(Gravity.CENTER);
			textView.setText(tabItem.getText());
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			textView.setSingleLine();
			textView.setEllipsize(TextUtils.TruncateAt.END);
			textView.setTypeface(Typeface.DEFAULT_BOLD);
			addView(textView);
		}
	}

	@Override
	public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

	}

	@Override
	public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

	}

	@Override
	public void onSelected(int index, int totalCount) {
		// The type check guards textView, which exists only for text tabs; selecting a Lottie or
		// image tab changes nothing.
		if (TabItem.TYPE.TEXT == tabItem.getType()){
			textView.setTextColor(mSelectedColor);
		}
	}

	@Override
	public void onDeselected(int index, int totalCount) {
		if (TabItem.TYPE.TEXT == tabItem.getType()){
			textView.setTextColor(mNormalColor);
		}
	}

	public int getSelectedColor() {
		return mSelectedColor;
	}

	public void setSelectedColor(int mSelectedColor) {
		this.mSelectedColor = mSelectedColor;
	}

	public int getNormalColor() {
		return mNormalColor;
	}

	public void setNormalColor(int mNormalColor) {
		this.mNormalColor = mNormalColor;
	}

	/**
	 * Sends an asynchronous GET for the URL on a newly created OkHttpClient. The callback ignores
	 * failures and, on success, only closes the response body so the connection is released.
	 */
	private void loadUrl(String url){
		final Request request = new Request.Builder()
				.url(url)
				.build();
		final OkHttpClient client = new OkHttpClient();
		client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
            }
            @Override
            public void onResponse(Response response) throws IOException {
                response.body().close();
            }
        });
	}
}
