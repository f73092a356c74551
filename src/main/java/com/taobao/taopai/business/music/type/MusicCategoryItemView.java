/*
 * Builds one category row in code: a fixed-size square icon followed by a title, laid out side by
 * side. bindData fills both from a MusicCategoryBean and is the only way content gets into the
 * row.
 */
package com.taobao.taopai.business.music.type;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.support.DensityUtil2;
import com.taobao.taopai.material.bean.MusicCategoryBean;

import app.support.ImageUtils2;

class MusicCategoryItemView extends LinearLayout {

    private ImageView mIconIv;
    private TextView mTitleTv;

    public MusicCategoryItemView(Context context) {
        super(context);

        setOrientation(HORIZONTAL);
        addIconView();
        addTitleView();
    }

    private void addIconView() {
        mIconIv = new ImageView(getContext());
        // The icon is a 27 dp square with 16 dp margins above and below, so the row is 27 + 32 =
        // 59 dp tall. The title only matches the parent's height and does not add to it.
        int iconWidth = DensityUtil2.dpToPx(getContext(), 27);
        LayoutParams layoutParams = new LayoutParams(iconWidth, iconWidth);
        layoutParams.topMargin = layoutParams.bottomMargin = DensityUtil2.dpToPx(getContext(), 16);
        addView(mIconIv, layoutParams);
    }

    private void addTitleView() {
        mTitleTv = new TextView(getContext());
        mTitleTv.setTextSize(14);
        // The title matches the row's height and centres its text vertically, which lines it up
        // with the middle of the icon.
        mTitleTv.setGravity(Gravity.CENTER_VERTICAL);
        mTitleTv.setTextColor(getResources().getColor(2131101109));
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        layoutParams.leftMargin = DensityUtil2.dpToPx(getContext(), 12);
        addView(mTitleTv, layoutParams);
    }

    void bindData(MusicCategoryBean bean) {
        ImageUtils2.displayPath(mIconIv, bean.logoUrl);
        mTitleTv.setText(bean.name);
    }
}
