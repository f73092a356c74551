/*
 * A pull-to-refresh header for NestedRefreshLayout that drives a DownGradeRefreshView showing a
 * down arrow. onPull records the offset and total that onPullActionUp later compares. Below the
 * total, the arrow is shown with the pull prompt. At or past the total, the release prompt appears
 * and the arrow shrinks and fades once, guarded by mNeedAnimation until stop resets it. doRefresh
 * swaps in the spinner and refreshing text, and stop shows the final text before hiding
 * everything.
 */
package com.taobao.android.cmykit.view;

import com.taobao.android.bifrost.refresh.headerfooter.CustomProgressBar;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taobao.android.cmykit.R;
import com.taobao.homeai.view.refresh.NestedRefreshLayout;

public class DownGradeRefreshHeader extends FrameLayout implements NestedRefreshLayout.PullRefreshListener {

	private int mOffset;
	private boolean mNeedAnimation = true;
	private int mTotal;
	private ObjectAnimator mFadeAnimationSet;
	private TextView mRefreshTipView;
	private TextView mArrowTextView;
	private DownGradeRefreshView mRefreshHeadView;
	private CustomProgressBar mRefreshProgressView;

	/**
	 * This initializer runs after super(context), so getContext() is already available. The texts
	 * are picked by fixed index: 0 and 1 in onPull, 2 in doRefresh and 3 in stop.
	 */
	private String[] mRefreshTips = {
			getContext().getString(R.string.lazada_mass_double_pull_release_prompt),
			getContext().getString(R.string.lazada_mass_double_release_prompt),
			getContext().getString(R.string.lazada_pull_to_refresh_refreshing_label),
			getContext().getString(R.string.lazada_mass_pull_success_prompt)
	};

	public DownGradeRefreshHeader(Context context) {
		super(context);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		mRefreshHeadView = new DownGradeRefreshView(context, "\u2193");
		addView(mRefreshHeadView, params);
		mRefreshTipView = mRefreshHeadView.getRefreshStateText();
		mRefreshProgressView = mRefreshHeadView.getProgressbar();
		mArrowTextView = mRefreshHeadView.getArrow();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		mRefreshProgressView.setPullDownDistance(getMeasuredHeight());
	}

	/**
	 * Does nothing while the fade is running or after it has played in this pull. The animator is
	 * built once and reused: it scales X and Y and fades alpha from 1 to 0 over 350 ms.
	 */
	private void startArrowAnim() {
		if (null != mFadeAnimationSet && mFadeAnimationSet.isRunning()) {
			return;
		}
		if (!mNeedAnimation) {
			return;
		}
		if (null == mFadeAnimationSet) {
			PropertyValuesHolder scaleDownX = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.0f);
			PropertyValuesHolder scaleDownY = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.0f);
			PropertyValuesHolder alphaPropertyValuesHolder = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f);
			mFadeAnimationSet = ObjectAnimator.ofPropertyValuesHolder(mArrowTextView, scaleDownX, scaleDownY, alphaPropertyValuesHolder);
			mFadeAnimationSet.setInterpolator(new AccelerateDecelerateInterpolator());
			mFadeAnimationSet.setDuration(350);
		}
		mFadeAnimationSet.start();
	}

	/**
	 * Undoes the fade's end values, because otherwise the arrow would stay shrunk and transparent.
	 */
	private void showArrow() {
		mArrowTextView.setScaleX(1.0f);
		mArrowTextView.setScaleY(1.0f);
		mArrowTextView.setAlpha(1.0f);
		mArrowTextView.setVisibility(View.VISIBLE);
	}

	@Override
	public void stop() {
		mNeedAnimation = true;
		mRefreshTipView.setText(mRefreshTips[3]);
		if (null != mFadeAnimationSet) {
			mFadeAnimationSet.cancel();
		}
		postDelayed(new Runnable() {

			@Override
			public void run() {
				mRefreshProgressView.stopLoadingAnimation();
				mRefreshTipView.setVisibility(View.INVISIBLE);
				mArrowTextView.setVisibility(View.INVISIBLE);
			}
		}, 300);
	}

	@Override
	public void doRefresh() {
		if (null != mFadeAnimationSet) {
			mFadeAnimationSet.cancel();
		}
		mRefreshProgressView.startLoadingAnimaton();
		mRefreshTipView.setText(mRefreshTips[2]);
		mRefreshTipView.setVisibility(View.VISIBLE);
		mArrowTextView.setVisibility(View.INVISIBLE);
	}

	/**
	 * With total 200, an offset of 150 shows the arrow and the pull prompt. An offset of 200 shows
	 * the release prompt and plays the fade. A later offset of 250 skips the fade because
	 * mNeedAnimation is false. Text is set only when it differs, so repeated pull events don't
	 * re-set it.
	 */
	@Override
	public void onPull(int offset, int total, int expectMode) {
		this.mOffset = offset;
		this.mTotal = total;
		mRefreshProgressView.changeProgressBarState(offset);
		mRefreshTipView.setVisibility(View.VISIBLE);
		mArrowTextView.setVisibility(View.VISIBLE);
		if (offset < total) {
			showArrow();
			if (!TextUtils.equals(mRefreshTipView.getText(), mRefreshTips[0])) {
				mRefreshTipView.setText(mRefreshTips[0]);
			}
		} else if (offset >= total) {
			if (!TextUtils.equals(mRefreshTipView.getText(), mRefreshTips[1])) {
				mRefreshTipView.setText(mRefreshTips[1]);
			}
			startArrowAnim();
			mNeedAnimation = false;
		}
	}

	@Override
	public void onPullActionUp(boolean fromUser) {
		if (mOffset >= mTotal) {
			if (!fromUser) {
				stop();
			}
		} else {
			stop();
		}
	}
}
