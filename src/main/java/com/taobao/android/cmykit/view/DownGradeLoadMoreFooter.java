/*
 * A load-more footer that stacks a DownGradeRefreshView (arrow, progress bar and status text) with
 * a separate tips TextView, both centred in a FrameLayout. onLoad shows the spinner and loading
 * text and sets a loading flag. onStop(status) clears the flag and changes the display according
 * to the status code. Because of the flag, onAttachedToWindow restarts the animation if the footer
 * is reattached while still loading, and onDetachedFromWindow stops it.
 */
package com.taobao.android.cmykit.view;

import com.taobao.android.bifrost.refresh.headerfooter.CustomProgressBar;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taobao.android.cmykit.R;

public class DownGradeLoadMoreFooter extends FrameLayout {

	/**
	 * Status codes accepted by onStop. Any other value only clears the loading flag and leaves the
	 * views untouched.
	 */
	private final int LOAD_STATUS_FINISH = 1;
	private final int LOAD_STATUS_FAILED = 2;
	private final int LOAD_STATUS_OVER = 3;
	private boolean mLoading = false;
	private TextView mTipsTextView;
	private DownGradeRefreshView mRefreshHeadView;
	private CustomProgressBar mRefreshProgressView;
	private TextView mRefreshTipView;
	private TextView mArrowTextView;
	/**
	 * Messages picked by fixed index: 2 in onLoad and 3, 4 and 5 in updateFooterView. Reordering
	 * the array changes which message each state shows.
	 */
	private String[] mRefreshTips;
	private int mColor;
	private int mStatus;

	public DownGradeLoadMoreFooter(Context context) {
		super(context);
		mColor = Color.parseColor("#999999");
		mRefreshTips = new String[] { getContext().getString(R.string.lazada_mass_loading_prompt),
				getContext().getString(R.string.lazada_mass_double_release_prompt),
				getContext().getString(R.string.lazada_pull_to_refresh_refreshing_label),
				getContext().getString(R.string.lazada_pull_to_refresh_pull_label),
				getContext().getString(R.string.lazada_mass_loading_finish_prompt),
				getContext().getString(R.string.lazada_mass_loading_finish_over_prompt) };

		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		// No arrow text, so this footer has no visible arrow glyph.
		mRefreshHeadView = new DownGradeRefreshView(context, "");
		mRefreshHeadView.setVisibility(View.VISIBLE);
		addView(mRefreshHeadView, params);

		mTipsTextView = new TextView(context);
		LayoutParams params1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params1.gravity = Gravity.CENTER;
		mTipsTextView.setLayoutParams(params1);
		mTipsTextView.setIncludeFontPadding(false);
		mTipsTextView.setTextSize(12);
		mTipsTextView.setGravity(Gravity.CENTER);
		mTipsTextView.setTextColor(mColor);
		mTipsTextView.setVisibility(View.GONE);
		addView(mTipsTextView);
		// These are the head view's own children, so changes here alter the head view directly.
		mArrowTextView = mRefreshHeadView.getArrow();
		mRefreshTipView = mRefreshHeadView.getRefreshStateText();
		mRefreshProgressView = mRefreshHeadView.getProgressbar();

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// On every measure, the progress bar gets the footer's measured height as its pull
		// distance.
		mRefreshProgressView.setPullDownDistance(getMeasuredHeight());
	}

	public void onStop(int status) {
		mLoading = false;
		mStatus = status;
		updateFooterView();
	}

	private void updateFooterView() {
		// FINISH only sets the text and stops the spinner. FAILED hides the whole head view and
		// shows the tips text. OVER hides only the arrow and the status text, and brings the tips
		// to the front, since both sit in the same centred spot.
		switch (mStatus) {
		case LOAD_STATUS_FINISH:
			mRefreshTipView.setText(mRefreshTips[3]);
			mRefreshProgressView.stopLoadingAnimation();
			break;
		case LOAD_STATUS_FAILED:
			mRefreshProgressView.stopLoadingAnimation();
			mArrowTextView.setVisibility(View.INVISIBLE);
			mRefreshHeadView.setVisibility(View.INVISIBLE);
			mTipsTextView.setVisibility(View.VISIBLE);
			mTipsTextView.setText(mRefreshTips[4]);
			break;
		case LOAD_STATUS_OVER:
			mRefreshProgressView.stopLoadingAnimation();
			mArrowTextView.setVisibility(View.INVISIBLE);
			mRefreshTipView.setVisibility(View.INVISIBLE);
			mTipsTextView.bringToFront();
			mTipsTextView.setVisibility(View.VISIBLE);
			mTipsTextView.setText(mRefreshTips[5]);
			setVisibility(VISIBLE);
			break;
		}
	}

	public void onLoad() {
		mLoading = true;
		mRefreshHeadView.setVisibility(View.VISIBLE);
		mRefreshProgressView.setVisibility(View.VISIBLE);
		mRefreshTipView.setVisibility(View.VISIBLE);
		// Hides any failed or over message left by an earlier onStop, because it would overlap the
		// loading text.
		mTipsTextView.setVisibility(View.INVISIBLE);
		mRefreshProgressView.startLoadingAnimaton();
		mRefreshTipView.setText(mRefreshTips[2]);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mRefreshProgressView.stopLoadingAnimation();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Resumes the loading display, which onDetachedFromWindow stopped.
		if (mLoading) {
			onLoad();
		}
	}
}
