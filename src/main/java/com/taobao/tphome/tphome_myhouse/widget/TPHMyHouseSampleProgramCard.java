/*
 * Renders one sample layout program as a card: a rounded, center-cropped cover image filling the
 * card, with a row of two small labels over its top-start corner. init builds all child views in
 * code once, at construction. bindData fills the views from a RoomProgram and wires a click on the
 * image that records a tracking event and opens the program's URL. The card keeps no data besides
 * its views, so everything shown comes from the last bindData call that had a non-null program.
 */
package com.taobao.tphome.tphome_myhouse.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.nav.Nav;
import com.taobao.homeai.foundation.utils.DensityUtils;
import com.taobao.homeai.view.widgets.RoundRectFeature;
import com.taobao.homeai.view.widgets.TPImageView;
import com.taobao.tphome.tphome_myhouse.data.TPHMyHouse;
import com.taobao.tphome.tphome_myhouse.utils.MyHouseTrackUtils;

public class TPHMyHouseSampleProgramCard extends FrameLayout {
    public static transient volatile IpChange $ipChange;

    private TPImageView ivProgram;
    private TextView tvMyPlan;
    private TextView tvHouseStyle;

    public TPHMyHouseSampleProgramCard(@NonNull Context context) {
        this(context, null);
    }

    public TPHMyHouseSampleProgramCard(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TPHMyHouseSampleProgramCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * The image is added before the label row, so in the FrameLayout the labels are drawn on top
     * of the image.
     */
    private void init() {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("init.()V", new Object[]{this});
            return;
        }

        ivProgram = new TPImageView(getContext());
        ivProgram.setAutoRelease(true);
        ivProgram.setWhenNullClearImg(true);
        ivProgram.setScaleType(ImageView.ScaleType.CENTER_CROP);
        RoundRectFeature roundRectFeature = new RoundRectFeature();
        roundRectFeature.setRadiusX(DensityUtils.dp2px(4));
        roundRectFeature.setRadiusY(DensityUtils.dp2px(4));
        ivProgram.addFeature(roundRectFeature);
        ivProgram.setBackgroundColor(0xfff8f8f8);
        TPHMyHouseSampleProgramCard.this.addView(ivProgram, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        LinearLayout llLabels = new LinearLayout(getContext());
        llLabels.setOrientation(LinearLayout.HORIZONTAL);
        tvMyPlan = new AppCompatTextView(getContext());
        tvMyPlan.setPadding(DensityUtils.dp2px(4), DensityUtils.dp2px(3), DensityUtils.dp2px(4), DensityUtils.dp2px(3));
        tvMyPlan.setTextColor(0xff111111);
        tvMyPlan.setTextSize(10);
        tvMyPlan.getPaint().setFakeBoldText(true);
        tvMyPlan.setBackgroundColor(0xffffdd00);
        // This label has fixed text on a yellow background. Whether it shows is decided per
        // program in bindData.
        tvMyPlan.setText("我的户型");
        llLabels.addView(tvMyPlan, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // This label gets its text only in bindData, so it stays empty until the first bind.
        tvHouseStyle = new AppCompatTextView(getContext());
        tvHouseStyle.setPadding(DensityUtils.dp2px(4), DensityUtils.dp2px(3), DensityUtils.dp2px(4), DensityUtils.dp2px(3));
        tvHouseStyle.setTextColor(0xffffffff);
        tvHouseStyle.setTextSize(10);
        tvHouseStyle.getPaint().setFakeBoldText(true);
        tvHouseStyle.setBackgroundColor(0xff111111);
        llLabels.addView(tvHouseStyle, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        TPHMyHouseSampleProgramCard.this.addView(llLabels, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * A null roomProgram changes nothing, so a reused card keeps the previous program's image,
     * labels and click listener. house may be null; a click then skips tracking but still
     * navigates. position is used only by the tracking call.
     */
    public void bindData(final TPHMyHouse house, final TPHMyHouse.RoomProgram roomProgram, final int position) {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("bindData.(Lcom/taobao/tphome/tphome_myhouse/data/TPHMyHouse;Lcom/taobao/tphome/tphome_myhouse/data/TPHMyHouse$RoomProgram;I)V", new Object[]{this, house, roomProgram, new Integer(position)});
            return;
        }

        if (roomProgram != null) {
            ivProgram.setImageUrl(roomProgram.getCoverUrl());

            ivProgram.setOnClickListener(new OnClickListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    IpChange change = $ipChange;
                    if (change instanceof IpChange) {
                        change.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                        return;
                    }

                    if (house != null) {
                        MyHouseTrackUtils.trackSampleProgramClick(house, position);
                    }
                    // roomProgram is captured as final, so the URL is read at click time from the
                    // program that was bound.
                    Nav.from(v.getContext()).toUri(roomProgram.getClickUrl());
                }
            });
            // GONE rather than INVISIBLE, so when this label is hidden the style label moves to
            // the start of the row.
            tvMyPlan.setVisibility(roomProgram.isMyLayout() ? VISIBLE : GONE);
            tvHouseStyle.setText(roomProgram.getStyleName());
        }
    }

    // Hot-patch hook for super calls; this class exposes none.
    public static Object ipc$super(TPHMyHouseSampleProgramCard instance, String methodName, Object... args)
            throws InstantReloadException {
        methodName.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName,
                Integer.valueOf(methodName.hashCode()), "com/taobao/tphome/tphome_myhouse/widget/TPHMyHouseSampleProgramCard"));
    }
}
