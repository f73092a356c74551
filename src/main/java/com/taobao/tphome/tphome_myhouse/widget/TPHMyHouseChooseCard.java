/*
 * Card that builds its whole view tree in code: a hexagon mask image filling the frame, with a
 * vertical column on top holding an icon, a title and a setting button. onMeasure ties its height
 * to its width with a fixed ratio. Attaching to a window logs an exposure event. Tapping the
 * button logs a click and opens a community-selector web page for the user's city, with the host
 * chosen by the app environment. ipc$super routes patched calls back to the two overridden super
 * methods.
 */
package com.taobao.tphome.tphome_myhouse.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.nav.Nav;
import com.taobao.homeai.AppPackageInfo;
import com.taobao.homeai.foundation.utils.DensityUtils;
import com.taobao.homeai.view.widgets.TPImageView;
import com.taobao.tphome.R;
import com.taobao.tphome.common.userinfo.UserInfoManager;
import com.taobao.tphome.common.userinfo.bean.TPHDecorationInfo;
import com.taobao.tphome.tphome_myhouse.utils.MyHouseTrackUtils;

public class TPHMyHouseChooseCard extends FrameLayout implements View.OnClickListener {

    public static transient volatile IpChange $ipChange;

    public TPHMyHouseChooseCard(Context context) {
        this(context, null);
    }

    public TPHMyHouseChooseCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TPHMyHouseChooseCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onMeasure.(II)V", new Object[]{this, new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)});
            return;
        }
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        // Height is forced to width × 1.1574343 with mode EXACTLY (1073741824 is
        // MeasureSpec.EXACTLY), and the incoming height spec is ignored. For example, a 1000 px
        // wide measure gives (int) 1157.43 = 1157 px of height.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec((int) (((float) width) * 1.1574343f), 1073741824));
    }

    @Override
    public void onAttachedToWindow() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onAttachedToWindow.()V", new Object[]{this});
            return;
        }
        super.onAttachedToWindow();
        // Runs on every attach, so a card that is detached and attached again logs exposure again.
        MyHouseTrackUtils.trackChooseCardExposure();
    }

    private void init() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("init.()V", new Object[]{this});
            return;
        }
        // FrameLayout stacks children in the order they are added, so the mask is drawn first and
        // the text column on top of it.
        TPImageView iv = new TPImageView(getContext());
        iv.setImageResource(R.drawable.tphome_myhouse_hexagon_bg_mask);
        addView(iv);
        LinearLayout rightLayout = new LinearLayout(getContext());
        // 1 is LinearLayout.VERTICAL, so the icon, title and button stack from top to bottom.
        rightLayout.setOrientation(1);
        AppCompatImageView cardEntryImage = new AppCompatImageView(getContext());
        cardEntryImage.setImageResource(R.drawable.tphome_myhouse_choose_card_hi);
        // The icon has a fixed size of 52 × 50 dp, converted to pixels for the current screen
        // density.
        rightLayout.addView(cardEntryImage, DensityUtils.dp2px(52.0f), DensityUtils.dp2px(50.0f));
        AppCompatTextView titleTv = new AppCompatTextView(getContext());
        titleTv.setText("设置小区户型，DIY我家");
        titleTv.setTextColor(-1);
        LinearLayout.LayoutParams titleTvLp = new LinearLayout.LayoutParams(-2, -2);
        titleTvLp.topMargin = DensityUtils.dp2px(8.0f);
        rightLayout.addView(titleTv, titleTvLp);
        AppCompatTextView settingTv = new AppCompatTextView(getContext());
        settingTv.getPaint().setFakeBoldText(true);
        settingTv.setTextColor(-15658735);
        settingTv.setTextSize(14.0f);
        settingTv.setText("设置");
        settingTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tphome_my_house_add_community_icon, 0, 0, 0);
        settingTv.setCompoundDrawablePadding(DensityUtils.dp2px(6.0f));
        // 17 is Gravity.CENTER, which centers the icon and text inside the padded button.
        settingTv.setGravity(17);
        settingTv.setPadding(DensityUtils.dp2px(25.0f), DensityUtils.dp2px(11.0f), DensityUtils.dp2px(25.0f), DensityUtils.dp2px(11.0f));
        // Only this button is clickable; taps elsewhere on the card do nothing.
        settingTv.setOnClickListener(this);
        GradientDrawable settingTvBg = new GradientDrawable();
        settingTvBg.setColor(-337078);
        settingTvBg.setCornerRadius((float) DensityUtils.dp2px(3.0f));
        settingTv.setBackgroundDrawable(settingTvBg);
        LinearLayout.LayoutParams settingTvLp = new LinearLayout.LayoutParams(-2, -2);
        settingTvLp.topMargin = DensityUtils.dp2px(24.0f);
        rightLayout.addView(settingTv, settingTvLp);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. With gravity 16 (CENTER_VERTICAL), the
        // column is centered vertically and inset 32 dp from the left.
        LayoutParams rightLp = new LayoutParams(-1, -2);
        rightLp.gravity = 16;
        rightLp.leftMargin = DensityUtils.dp2px(32.0f);
        addView(rightLayout, rightLp);
    }

    @Override
    public void onClick(View v) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
            return;
        }
        MyHouseTrackUtils.trackChooseCardClick();
        TPHDecorationInfo userInfo = UserInfoManager.getInstance().getDecorationInfo();
        // Default city code, used when there is no decoration info or its code is 0; any nonzero
        // stored code replaces it.
        long cityCode = 330100;
        if (!(userInfo == null || userInfo.getGbCityCode() == 0)) {
            cityCode = userInfo.getGbCityCode();
        }
        // Only the PRODUCT environment gets the first host; every other environment goes to the
        // second. The two URLs differ only in host, and each takes the city code as its last query
        // parameter.
        if (AppPackageInfo.getEnv() == AppPackageInfo.Env.PRODUCT) {
            Nav.from(v.getContext()).toUri(String.format("https://market.example/app/my-home-mobile/pages/CommunitySelector/index.html?disableNav=YES&pageTo=layout&cityCode=%s", new Object[]{Long.valueOf(cityCode)}));
            return;
        }
        Nav.from(v.getContext()).toUri(String.format("https://market-pre.example/app/my-home-mobile/pages/CommunitySelector/index.html?disableNav=YES&pageTo=layout&cityCode=%s", new Object[]{Long.valueOf(cityCode)}));
    }

    public static Object ipc$super(TPHMyHouseChooseCard card, String s, Object... os) throws InstantReloadException {
        // Dispatches on the hash of s alone, not the string itself. One value calls
        // super$onAttachedToWindow, another calls super$onMeasure with the first two arguments as
        // ints, and any other hash throws an InstantReloadException.
        int hashCode = s.hashCode();
        if (hashCode != 650865254) {
            if (hashCode != 1626033557) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        s, Integer.valueOf(s.hashCode()),
                        "com/taobao/tphome/tphome_myhouse/widget/TPHMyHouseChooseCard"));
            }
            card.super$onAttachedToWindow();
            return null;
        }
        card.super$onMeasure(((Number) os[0]).intValue(), ((Number) os[1]).intValue());
        return null;
    }

    /**
     * Exposes the FrameLayout super implementations so that ipc$super, a static method, can call
     * them on a given card.
     */
    private void super$onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    private void super$onMeasure(int p0, int p1) {
        super.onMeasure(p0, p1);
    }
}
