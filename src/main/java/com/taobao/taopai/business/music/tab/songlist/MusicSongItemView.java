/*
 * Builds one tile of a horizontal song row in code: a square cover image with a rounded usage
 * badge over its top-left corner, and a name of up to two lines below it. The constructor builds
 * the layout once. After that, bindData fills the views for each item the adapter hands it and
 * sends taps to the SongClickListener with the bound position and bean. The tile width comes from
 * the screen width, so three tiles, their spacing and one resource dimension together fill the
 * screen.
 */
package com.taobao.taopai.business.music.tab.songlist;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.taopai.business.image.preview.view.roundedimageview.RoundedImageView;
import app.support.DensityUtil2;
import com.taobao.taopai.material.bean.MusicCategoryBean;

import app.support.DrawableFactory2;
import app.support.ImageUtils2;
import app.support.ItemView;
import app.support.ScreenUtil;

class MusicSongItemView extends LinearLayout implements ItemView<MusicCategoryBean> {

    /**
     * Side of the square cover and width of the name, in pixels. It is set once in initView,
     * before any child is added, because every child's size depends on it.
     */
    private int mItemWidth;

    private RoundedImageView mCoverIv;
    private TextView mNameTv;
    private TextView mUsingTv;

    /**
     * Called on every tap with the bound position and bean. bindData uses it with no null check,
     * so the constructor must receive a real listener.
     */
    private SongClickListener mClickListener;

    public MusicSongItemView(Context context, SongClickListener clickListener) {
        super(context);
        this.mClickListener = clickListener;
        initView();
    }

    @Override
    public void bindData(int position, MusicCategoryBean data) {
        // A count of zero or less hides the badge, but the badge text is still set from that
        // count.
        mUsingTv.setVisibility(data.useCount > 0 ? VISIBLE : GONE);
        mUsingTv.setText(getShowCount(data.useCount));
        ImageUtils2.displayPath(mCoverIv, data.logoUrl);
        mNameTv.setText(data.name);

        // The click listener is replaced on every bind, so a reused tile reports the position and
        // bean of the item it shows now.
        setOnClickListener((v) -> {
            mClickListener.onSongClick(position, data);
        });
    }

    /**
     * Below 10000, returns the raw count followed by one string resource. Otherwise it returns the
     * count in units of 10000, using integer division, followed by a second resource. For example,
     * 9999 gives "9999" before the first suffix, and 25600 gives "2" before the second.
     */
    private String getShowCount(int useCount) {

        if (useCount < 10000) {
            return useCount + getResources().getString(2131758190);
        } else {
            return useCount / 10000 + getResources().getString(2131758191);
        }
    }

    private void initView() {
        int spacing = DensityUtil2.dpToPx(getContext(), 12f);
        // Worked example, supposing a 1080 px screen, a 30 px resource dimension and 36 px spacing
        // (12 dp at 3x density): (1080 - 30 - 108) / 3 = 314 px. The context is cast to Activity,
        // so the tile can only be created with an Activity context.
        mItemWidth = (ScreenUtil.getScreenWidth((Activity) getContext()) - (int) getResources().getDimension(2131166221) - spacing * 3) / 3;

        // This right padding separates one tile from the next. It is one of the three spacings
        // subtracted in the width formula.
        setPadding(0, 0, spacing, 0);
        setOrientation(VERTICAL);
        FrameLayout coverLayout = new FrameLayout(getContext());
        // The cover frame is square, mItemWidth on each side, and it holds both the image and the
        // badge.
        addView(coverLayout, mItemWidth, mItemWidth);
        // The cover is added before the badge, so the badge draws on top of it in the FrameLayout.
        addCover(coverLayout);
        addUsingCount(coverLayout);
        addName();
    }

    private void addCover(FrameLayout coverLayout) {
        mCoverIv = new RoundedImageView(getContext());
        mCoverIv.setCornerRadius(DensityUtil2.dpToPx(getContext(), 6f));
        mCoverIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        coverLayout.addView(mCoverIv, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    private void addUsingCount(FrameLayout coverLayout) {
        mUsingTv = new TextView(getContext());
        mUsingTv.setTextColor(0xFFFFFFFF);
        mUsingTv.setTextSize(12);
        mUsingTv.setSingleLine();
        mUsingTv.setGravity(Gravity.CENTER_VERTICAL);
        mUsingTv.setPadding(ScreenUtil.dpToPx(getContext(), 4f), 0, ScreenUtil.dpToPx(getContext(), 4f), 0);
        mUsingTv.setBackgroundDrawable(DrawableFactory2.createRoundRect(ScreenUtil.dpToPx(getContext(), 10f), getResources().getColor(2131101111)));
        // The badge is fixed at 20 dp tall and as wide as its text. Its 10 dp corner radius is
        // half that height, which gives it pill-shaped ends.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, ScreenUtil.dpToPx(getContext(), 20f));
        params.topMargin = ScreenUtil.dpToPx(getContext(), 5f);
        params.leftMargin = ScreenUtil.dpToPx(getContext(), 5f);
        // The right margin limits how wide the wrap-content badge can grow inside the cover.
        params.rightMargin = ScreenUtil.dpToPx(getContext(), 20f);
        coverLayout.addView(mUsingTv, params);
    }

    private void addName() {
        mNameTv = new TextView(getContext());
        mNameTv.setTextColor(0xFFFFFFFF);
        mNameTv.setTextSize(14);
        mNameTv.setMaxLines(2);
        mNameTv.setEllipsize(TextUtils.TruncateAt.END);
        // The name is as wide as the cover, so long names wrap and are cut off with an ellipsis
        // after two lines within the tile.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mItemWidth, LayoutParams.WRAP_CONTENT);
        params.topMargin = ScreenUtil.dpToPx(getContext(), 8f);
        addView(mNameTv, params);
    }
}
