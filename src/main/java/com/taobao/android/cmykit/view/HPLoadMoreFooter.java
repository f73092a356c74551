/*
 * Footer for a list's load-more step that shows either a looping loading animation or a one-line
 * tip. onLoad starts the animation and sets mLoading; onStop stops it and, depending on the status
 * code, shows the network-error or the no-more-data tip. mLoading lets onAttachedToWindow restart
 * the animation after a detach in the middle of a load. The tip's click listener passes a tap on
 * to the caller only while the error tip is showing.
 */
package com.taobao.android.cmykit.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taobao.android.cmykit.R;
import com.taobao.homeai.view.HPAnimationView;
import com.taobao.homeai.view.LoadingViewFactory;

public class HPLoadMoreFooter extends FrameLayout {
    private static final String TAG = "HPRefreshHeader";
    private              boolean mLoading = false;
    private HPAnimationView animationView;
    private TextView        mTipsTextView;
    /**
     * Index IDX_ERR holds the error tip and IDX_NO_MORE the no-more-data tip; both are read from
     * string resources in the constructor.
     */
    private String[]        mRefreshTips;
    private int             mColor      = Color.parseColor("#999999");

    private final int IDX_ERR     = 0;
    private final int IDX_NO_MORE = 1;

    @Deprecated
    public HPLoadMoreFooter(@NonNull Context context) {
        this(context, null);
    }

    public HPLoadMoreFooter(@NonNull Context context, View.OnClickListener listener) {
        super(context);
        mRefreshTips = new String[2];
        mRefreshTips[0] = getContext().getString(R.string.homepage_feed_list_network_error_tip);
        mRefreshTips[1] = getContext().getString(R.string.homepage_load_more_no_more_data);
        MarginLayoutParams marginLayoutParams = new MarginLayoutParams(MarginLayoutParams.MATCH_PARENT, MarginLayoutParams.WRAP_CONTENT);
        // Sets full-width, wrap-content params on itself; a parent that adds the footer with
        // explicit params replaces them.
        this.setLayoutParams(marginLayoutParams);
        animationView = LoadingViewFactory.createLoadingAnimation(context);
        FrameLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        animationView.setVisibility(View.INVISIBLE);
        addView(animationView, lp);
        animationView.setVisibility(View.INVISIBLE);
        mTipsTextView = new TextView(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        mTipsTextView.setIncludeFontPadding(false);
        mTipsTextView.setTextSize(12f);
        mTipsTextView.setGravity(Gravity.CENTER);
        mTipsTextView.setTextColor(mColor);
        mTipsTextView.setVisibility(GONE);
        if (null != listener) {
            mTipsTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Compares the current tip text with the error string, so a tap on the
                    // no-more-data tip is ignored and only a tap on the error tip reaches the
                    // listener.
                    if (mRefreshTips[IDX_ERR].equalsIgnoreCase(mTipsTextView.getText().toString())) {
                        listener.onClick(v);
                    }
                }
            });
        }
        addView(mTipsTextView, params);
    }

    /**
     * headerType 2 shows the error tip and 3 the no-more-data tip. 1 and any other value only stop
     * the animation and leave the tip as it was, which is invisible after onLoad.
     */
    public void onStop(int headerType) {
        animationView.cancelAnimation();
        animationView.setVisibility(INVISIBLE);
        mLoading = false;
        switch (headerType) {
            // load error
            case 2:
                mTipsTextView.setVisibility(VISIBLE);
                mTipsTextView.setText(mRefreshTips[IDX_ERR]);
                break;

            // no more data
            case 3:
                mTipsTextView.setVisibility(VISIBLE);
                mTipsTextView.setText(mRefreshTips[IDX_NO_MORE]);
                break;

            case 1:
                break;
        }
    }

    public void onLoad() {
        // INVISIBLE rather than GONE keeps the tip's height in the FrameLayout's measurement, so
        // the footer does not change height between the loading and tip states.
        mTipsTextView.setVisibility(INVISIBLE);
        animationView.setVisibility(VISIBLE);
        animationView.playAnimation();
        animationView.loop(true);
        // Plays at double speed and loops until onStop or a detach cancels it.
        animationView.setSpeed(2);
        mLoading = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the animation while the view is off screen but leaves mLoading set, so
        // reattaching calls onLoad again.
        super.onDetachedFromWindow();
        animationView.cancelAnimation();
        animationView.setVisibility(INVISIBLE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mLoading) {
            onLoad();
        }
    }
}
