/*
 * A load-more footer that reuses a DefaultRefreshView for its spinner-and-tip row and overlays a
 * separate centred TextView for final messages. onLoad sets the loading flag, shows the row,
 * starts the spinner and sets the loading tip. onStop clears the flag, stores the status code and
 * lets updateFooterView choose which views to show. The mLoading flag also drives reattachment: if
 * the footer is reattached while still loading, onLoad runs again, so the spinner that
 * onDetachedFromWindow stopped starts again.
 */
package com.taobao.android.bifrost.refresh.headerfooter;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taobao.android.bifrost.refresh.nested.PullRefreshLayout;

public class DefaultLoadFooter extends FrameLayout implements PullRefreshLayout.LoadView {
    private TextView mArrowTextView;
    /**
     * True from onLoad until onStop; read by onAttachedToWindow and isLoading.
     */
    private boolean mLoading = false;
    /**
     * Last status passed to onStop; only 1, 2 and 3 change the views, and any other value leaves
     * them as they were.
     */
    private int mStatus;
    private DefaultRefreshView mRefreshHeadView;
    private TextView mRefreshTipView;
    private CustomProgressBar mRefreshProgressView;
    private TextView mTipsTextView;
    private int mColor = Color.parseColor("#999999");
    /**
     * Field initialisers run after super(context), so getContext() is already set here. Index 2 is
     * shown while loading, 3 for status 1, 4 for status 2 and 5 for status 3; indices 0 and 1 are
     * not read in this class.
     */
    private String[] mRefreshTips = {getContext().getString(2131759378), getContext().getString(2131759383), getContext().getString(2131759377), getContext().getString(2131759376), getContext().getString(2131759357), getContext().getString(2131759362)};

    public DefaultLoadFooter(Context context) {
        super(context);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -2);
        lp.gravity = 17;
        // The row starts INVISIBLE with empty arrow text, and only onLoad makes it visible.
        this.mRefreshHeadView = new DefaultRefreshView(context, "");
        this.mRefreshHeadView.setVisibility(4);
        addView(this.mRefreshHeadView, lp);
        this.mTipsTextView = new TextView(context);
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(-1, -2);
        params1.gravity = 17;
        this.mTipsTextView.setLayoutParams(params1);
        this.mTipsTextView.setIncludeFontPadding(false);
        this.mTipsTextView.setTextSize(12.0f);
        this.mTipsTextView.setGravity(17);
        this.mTipsTextView.setTextColor(this.mColor);
        // GONE until status 2 or 3 needs it, so it does not add to the footer's measured height.
        this.mTipsTextView.setVisibility(8);
        addView(this.mTipsTextView);
        // These children belong to the row, and the footer drives them directly rather than
        // through the row.
        this.mArrowTextView = this.mRefreshHeadView.getArrow();
        this.mRefreshTipView = this.mRefreshHeadView.getRefreshStateText();
        this.mRefreshProgressView = this.mRefreshHeadView.getProgressbar();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The spinner's pull distance follows the footer's own measured height and is refreshed on
        // every measure pass.
        this.mRefreshProgressView.setPullDownDistance(getMeasuredHeight());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // mLoading is left unchanged here so that onAttachedToWindow can restart the animation.
        this.mRefreshProgressView.stopLoadingAnimation();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.mLoading) {
            onLoad();
        }
    }

    public void onStop(int status) {
        this.mLoading = false;
        this.mStatus = status;
        updateFooterView();
    }

    private void updateFooterView() {
        switch (this.mStatus) {
            case 1:
                // Status 1 changes only the tip and stops the spinner; visibility stays as onLoad
                // left it.
                this.mRefreshTipView.setText(this.mRefreshTips[3]);
                this.mRefreshProgressView.stopLoadingAnimation();
                return;
            case 2:
                this.mRefreshProgressView.stopLoadingAnimation();
                this.mArrowTextView.setVisibility(4);
                // Status 2 hides the whole row and shows index 4 in the tips view instead.
                this.mRefreshHeadView.setVisibility(4);
                this.mTipsTextView.setVisibility(0);
                this.mTipsTextView.setText(this.mRefreshTips[4]);
                return;
            case 3:
                this.mRefreshProgressView.stopLoadingAnimation();
                this.mArrowTextView.setVisibility(4);
                this.mRefreshTipView.setVisibility(4);
                // Status 3 hides only the arrow and tip inside the row, raises the tips view so it
                // draws above the row, and forces the footer itself VISIBLE.
                this.mTipsTextView.bringToFront();
                this.mTipsTextView.setVisibility(0);
                this.mTipsTextView.setText(this.mRefreshTips[5]);
                setVisibility(0);
                return;
            default:
                return;
        }
    }

    public boolean isLoading() {
        return this.mLoading;
    }

    public void onLoad() {
        this.mLoading = true;
        this.mRefreshHeadView.setVisibility(0);
        this.mRefreshProgressView.setVisibility(0);
        this.mRefreshTipView.setVisibility(0);
        // INVISIBLE rather than GONE, so the tips view still takes part in layout; this also
        // undoes the row hiding done by status 2 or 3.
        this.mTipsTextView.setVisibility(4);
        this.mRefreshProgressView.startLoadingAnimaton();
        this.mRefreshTipView.setText(this.mRefreshTips[2]);
    }
}
