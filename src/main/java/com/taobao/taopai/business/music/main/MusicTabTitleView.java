/*
 * A two-tab header, recommend and my liked music, with a small white bar under the selected tab.
 * Tapping a tab moves the bar under it, turns its text white and the other tab's text grey, then
 * calls the matching MusicTabListener method. The bar's position comes from the tabs' laid-out
 * positions, so its first placement under the recommend tab is posted to run after layout.
 */
package com.taobao.taopai.business.music.main;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.taopai.business.R;
import com.taobao.taopai.business.music.tab.MusicTabListener;
import app.support.DensityUtil2;

import app.support.DrawableFactory2;

class MusicTabTitleView extends LinearLayout {
    private View mIndicatorView;
    private TextView mLikeTv;
    private TextView mRecommendTv;
    private MusicTabListener mClickListener;

    public MusicTabTitleView(Context context, MusicTabListener clickListener) {
        super(context);
        mClickListener = clickListener;
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        // Recommend is added before like so it sits on the left; the recommend tab starts white
        // and the like tab grey.
        LinearLayout layout = addTextContainer();
        addRecommendButton(layout);
        addLikeTv(layout);
        addIndicator();
        setListener();
    }

    private LinearLayout addTextContainer() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(HORIZONTAL);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The tab row sits 18dp below the top of this view.
        params.topMargin =  DensityUtil2.dpToPx(getContext(), 18);
        addView(layout, params);
        return layout;
    }

    private void setListener() {
        // Each click updates the bar and the colours before notifying the listener. Tapping the
        // tab that is already selected still calls the listener again.
        mRecommendTv.setOnClickListener(v -> {
            showLeftIndicator();
            mRecommendTv.setTextColor(Color.WHITE);
            mLikeTv.setTextColor(getResources().getColor(R.color.taopai_color_8A95A8));
            mClickListener.switchToRecommend();
        });
        mLikeTv.setOnClickListener(v -> {
            showRightIndicator();
            mLikeTv.setTextColor(Color.WHITE);
            mRecommendTv.setTextColor(getResources().getColor(R.color.taopai_color_8A95A8));
            mClickListener.switchToLike();
        });
    }

    /**
     * 添加 喜欢
     */
    private void addLikeTv(LinearLayout container) {
        // Both tabs use MATCH_PARENT width with weight 1, so LinearLayout splits the row between
        // them equally.
        TextView liked = new TextView(getContext());
        liked.setGravity(Gravity.CENTER_HORIZONTAL);
        liked.setTextColor(getResources().getColor(R.color.taopai_color_8A95A8));
        liked.setText(getResources().getString(R.string.taopai_my_like_music));
        liked.setTextSize(16);
        LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        params.gravity = Gravity.CENTER_VERTICAL;
        container.addView(liked, params);
        mLikeTv = liked;
    }

    private void addRecommendButton(LinearLayout container) {
        TextView recommendTv = new TextView(getContext());
        recommendTv.setGravity(Gravity.CENTER_HORIZONTAL);
        recommendTv.setText(getResources().getString(R.string.taopai_recommend_music));
        recommendTv.setTextColor(Color.WHITE);
        recommendTv.setTextSize(16);
        LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        params.gravity = Gravity.CENTER_VERTICAL;
        container.addView(recommendTv, params);
        mRecommendTv = recommendTv;
    }

    private void addIndicator() {
        mIndicatorView = new View(getContext());
        mIndicatorView.setBackground(DrawableFactory2.createRoundRectFill(DensityUtil2.dpToPx(getContext(), 1.5f), Color.WHITE));
        // The bar is 16dp wide, 3dp high, with a 1.5dp corner radius, and sits 10dp below the tab
        // row.
        LayoutParams params = new LayoutParams(DensityUtil2.dpToPx(getContext(), 16), DensityUtil2.dpToPx(getContext(), 3));
        params.topMargin = DensityUtil2.dpToPx(getContext(), 10);
        addView(mIndicatorView, params);
        // getLeft and getMeasuredWidth are 0 before the first layout, so the first placement is
        // posted to run later on the UI thread.
        post(() -> showLeftIndicator());
    }

    private void showLeftIndicator() {
        LayoutParams layoutParams = (LayoutParams) mIndicatorView.getLayoutParams();
        // Centres the 16dp bar under the tab using the tab's left edge plus half its width minus
        // 8dp. At 3x density on a 1080px row, the recommend tab gives 0 + 270 − 24 = 246px, so the
        // bar spans 246 to 294 around the centre at 270.
        layoutParams.leftMargin = mRecommendTv.getLeft() + mRecommendTv.getMeasuredWidth() / 2 - DensityUtil2.dpToPx(getContext(), 8);
        mIndicatorView.setLayoutParams(layoutParams);
    }

    private void showRightIndicator() {
        LayoutParams layoutParams = (LayoutParams) mIndicatorView.getLayoutParams();
        // Same formula for the like tab: with left 540 and width 540 at 3x density, the margin is
        // 540 + 270 − 24 = 786px. The tab row has no side margins, so positions inside it equal
        // positions in this view.
        layoutParams.leftMargin = mLikeTv.getLeft() + mLikeTv.getMeasuredWidth() / 2 - DensityUtil2.dpToPx(getContext(), 8);
        mIndicatorView.setLayoutParams(layoutParams);
    }

}
