/*
 * Behaves like BottomAdsorbFragment but inflates a different layout. It gates the same six buttons
 * with the same Config flags, tracks the same four of them, and reports taps through
 * BottomAdsorbFragment.OnBottomClickListener. Unlike that class it has no Type annotation, so its
 * codes are plain ints. A missing listener makes taps do nothing.
 */
package com.taobao.taopai.business.image.edit.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.ArrayMap;
import android.view.View;

import com.taobao.taopai.business.R;
import com.taobao.taopai.business.image.external.Config;
import com.taobao.taopai.business.util.TPUTUtil;

import java.util.Map;

import app.support.ImageConfigManager;

/**
 * bottom nearby final component, displays the editing buttons enabled by the config.
 */

public class BottomAdsorbWhiteFragment
        extends BaseFragment
        implements View.OnClickListener {
    /**
     * These codes have the same values as those in BottomAdsorbFragment. A shared listener can
     * therefore compare the codes it receives against either class's constants.
     */
    public static final int TYPE_FILTER = 1;
    public static final int TYPE_STICKER = 2;
    public static final int TYPE_EDIT = 3;
    public static final int TYPE_TAG = 4;
    public static final int TYPE_GOODS = 5;
    public static final int TYPE_CUT = 6;

    /**
     * Typed with the other fragment's listener interface, so a host can pass the same object to
     * both bars.
     */
    private BottomAdsorbFragment.OnBottomClickListener mOnBottomClickListener;
    /**
     * Captured at construction and read only while setting button visibility in onViewCreated.
     */
    private Config mConfig = ImageConfigManager.getInstance().getConfig();

    public void setOnBottomClickListener(BottomAdsorbFragment.OnBottomClickListener listener) {
        this.mOnBottomClickListener = listener;
    }

    @Override
    public int getLayoutResId() {
        // This is the only resource difference from BottomAdsorbFragment. The button ids looked up
        // below must exist in this layout too, or findViewById returns null and setOnClickListener
        // throws.
        return R.layout.tp_image_fragment_adsorb_bottom2;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View textView;
        // Each button is wired regardless of the config. Visibility is only ever raised to VISIBLE
        // here, never lowered.
        textView = view.findViewById(R.id.tp_btn_filter);
        textView.setOnClickListener(this);
        if(mConfig.isFilterEnabled()) {
            textView.setVisibility(View.VISIBLE);
        }

        textView = view.findViewById(R.id.tp_btn_sticker);
        textView.setOnClickListener(this);
        if(mConfig.isStickerEnabled()) {
            textView.setVisibility(View.VISIBLE);
        }

        textView = view.findViewById(R.id.tp_btn_edit);
        textView.setOnClickListener(this);
        if(mConfig.isEditEnabled()) {
            textView.setVisibility(View.VISIBLE);
        }

        textView = view.findViewById(R.id.tp_btn_tag);
        textView.setOnClickListener(this);
        if(mConfig.isTagEnabled()) {
            textView.setVisibility(View.VISIBLE);
        }

        textView = view.findViewById(R.id.tp_btn_goods);
        textView.setOnClickListener(this);
        if(mConfig.isGoodsEnabled()) {
            textView.setVisibility(View.VISIBLE);
        }

        textView = view.findViewById(R.id.tp_btn_cut);
        textView.setOnClickListener(this);
        if(mConfig.isCutEnabled()) {
            textView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    @SuppressLint("WrongConstant")
    public void onClick(View v) {
        // With no listener, the tap is dropped before any tracking.
        if (mOnBottomClickListener == null) {
            return;
        }

        // The tracking arguments come from a fresh config lookup on each tap, not from mConfig.
        Map<String, String> map = new ArrayMap<>();
        map.put("biz_scene",ImageConfigManager.getInstance().getConfig().getBizScene());
        map.put("biz_type",ImageConfigManager.getInstance().getConfig().getBizType());
        switch (v.getId()) {
            case R.id.tp_btn_filter:
                ImageConfigManager.getInstance().getTracker().trackClick("Page_TaoAlbumEdit", "Filter", TPUTUtil.toArgs(map));
                mOnBottomClickListener.onTypeSelected(TYPE_FILTER);
                break;
            case R.id.tp_btn_sticker:
                ImageConfigManager.getInstance().getTracker().trackClick("Page_TaoAlbumEdit", "Sticker", TPUTUtil.toArgs(map));
                mOnBottomClickListener.onTypeSelected(TYPE_STICKER);
                break;
            case R.id.tp_btn_edit:
                ImageConfigManager.getInstance().getTracker().trackClick("Page_TaoAlbumEdit", "Edit", TPUTUtil.toArgs(map));
                mOnBottomClickListener.onTypeSelected(TYPE_EDIT);
                break;
            case R.id.tp_btn_tag:
                ImageConfigManager.getInstance().getTracker().trackClick("Page_TaoAlbumEdit", "Tag", TPUTUtil.toArgs(map));
                mOnBottomClickListener.onTypeSelected(TYPE_TAG);
                break;
            // Goods and cut skip the tracker and only report their type code.
            case R.id.tp_btn_goods:
                mOnBottomClickListener.onTypeSelected(TYPE_GOODS);
                break;
            case R.id.tp_btn_cut:
                mOnBottomClickListener.onTypeSelected(TYPE_CUT);
                break;
            // Unknown ids fall through with no action.
            default:
        }

    }
}
