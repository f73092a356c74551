/*
 * Shows a bar of six edit-entry buttons, makes visible those that the shared Config enables, and
 * reports each tap to a single OnBottomClickListener as an int type code. Filter, sticker, edit
 * and tag taps are also logged on the tracker together with the config's biz scene and biz type.
 * Goods and cut taps are not logged. Buttons are only ever switched to VISIBLE here, so the
 * layout's initial visibility decides how disabled buttons look. With no listener set, taps do
 * nothing, not even tracking.
 */
package com.taobao.taopai.business.image.edit.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.annotation.Nullable;
import android.util.ArrayMap;
import android.view.View;

import com.taobao.taopai.business.R;
import com.taobao.taopai.business.image.external.Config;
import com.taobao.taopai.business.util.TPUTUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

import app.support.ImageConfigManager;

/**
 * bottom nearby final component, displays the editing buttons enabled by the config.
 */

public class BottomAdsorbFragment
        extends BaseFragment
        implements View.OnClickListener {
    public static final int TYPE_FILTER = 1;
    public static final int TYPE_STICKER = 2;
    public static final int TYPE_EDIT = 3;
    public static final int TYPE_TAG = 4;
    public static final int TYPE_GOODS = 5;
    public static final int TYPE_CUT = 6;
    /**
     * SOURCE retention keeps the Type annotation out of the bytecode, so it only drives
     * compile-time checks on int arguments.
     */
    @IntDef(value = {TYPE_FILTER, TYPE_STICKER, TYPE_TAG, TYPE_EDIT, TYPE_GOODS, TYPE_CUT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {

    }

    private OnBottomClickListener mOnBottomClickListener;
    /**
     * Read once when the fragment is constructed, and used only for button visibility. onClick
     * instead fetches the config again on every tap.
     */
    private Config mConfig = ImageConfigManager.getInstance().getConfig();

    public void setOnBottomClickListener(OnBottomClickListener listener) {
        this.mOnBottomClickListener = listener;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.tp_image_fragment_adsorb_bottom;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View textView;
        // The click listener is attached even when the config leaves the button hidden. This is
        // harmless, since a hidden view receives no taps.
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
        // Returning before the map is built means clicks are neither reported nor tracked until
        // setOnBottomClickListener has been called.
        if (mOnBottomClickListener == null) {
            return;
        }

        // The biz scene and biz type map is rebuilt on every tap, including goods and cut taps,
        // which do not use it.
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
            // Goods and cut report their type directly, without a tracker event.
            case R.id.tp_btn_goods:
                mOnBottomClickListener.onTypeSelected(TYPE_GOODS);
                break;
            case R.id.tp_btn_cut:
                mOnBottomClickListener.onTypeSelected(TYPE_CUT);
                break;
            // Taps on any other view id are ignored.
            default:
        }

    }

    /**
     * Also used by BottomAdsorbWhiteFragment, so one listener implementation can serve either bar.
     */
    public interface OnBottomClickListener {
        void onTypeSelected(@Type int type);
    }

}
