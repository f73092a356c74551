/*
 * Shows a bottom panel with three tool entries (graffiti pen, clip and mosaic) and a close button.
 * Each entry becomes visible only when the shared Config enables it, and clip additionally
 * requires clipping to be supported. Taps are logged on the tracker and reported to
 * OnPanelClickListener as Type values. The close button goes to a separately set
 * View.OnClickListener. That listener is read while the view is created, so it must be set before
 * then to take effect.
 */
package com.taobao.taopai.business.image.edit.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatDelegate;
import android.util.ArrayMap;
import android.view.View;

import com.taobao.taopai.business.image.external.Config;
import com.taobao.taopai.business.util.TPUTUtil;

import java.util.Map;

import app.support.ImageConfigManager;

/**
 * bottom panel containing three component "cutter","pen","mosaic"
 */

public class BottomEditPanelFragment
        extends BaseFragment
        implements View.OnClickListener
{
    /**
     * Holds the fully qualified class name of this fragment.
     */
    public static final String TAG_ADD_NAME = BottomEditPanelFragment.class.getName();
    static {
        // Runs once when the class is loaded, before any of its views are inflated. It switches on
        // AppCompat's process-wide support for loading vector drawables from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private View.OnClickListener mOnCloseClickListener;
    private OnPanelClickListener mOnPanelClickListener;

    public void setOnCloseClickListener(View.OnClickListener listener) {
        this.mOnCloseClickListener = listener;
    }

    public void setOnPanelClickListener(OnPanelClickListener listener)
    {
        this.mOnPanelClickListener = listener;
    }

    /**
     * Tools reported to OnPanelClickListener. The board entry maps to PEN, cutting to CUT and
     * mosaic to MOSAIC.
     */
    public enum Type {
        CUT, PEN, MOSAIC;
    }

    public interface OnPanelClickListener {
        void onPanelItemClick(Type type);
    }


    @Override
    public int getLayoutResId() {
        return R.layout.tp_menu_image_edit2;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The config is fetched fresh each time the view is created, so a recreated view reflects
        // the current flags.
        Config config = ImageConfigManager.getInstance().getConfig();
        View textView = view.findViewById(R.id.tp_image_edit_menu_board_layout);
        textView.setOnClickListener(this);
        if(config.isGraffitiEnabled())
        {
            textView.setVisibility(View.VISIBLE);
        }
        textView = view.findViewById(R.id.tp_image_edit_menu_cutting_layout);
        textView.setOnClickListener(this);
        // Clip appears only when both flags are true. A config with cut enabled but clipping
        // unsupported leaves the entry in its layout default state.
        if(config.isCutEnabled()&&config.isClipSupported())
        {
            textView.setVisibility(View.VISIBLE);
        }

        textView = view.findViewById(R.id.tp_image_edit_menu_mosaic_layout);
        textView.setOnClickListener(this);
        if(config.isMosaicEnabled())
        {
            textView.setVisibility(View.VISIBLE);
        }

        // The close listener is bound by value here. Calling setOnCloseClickListener after the
        // view exists does not rebind the button.
        view.findViewById(R.id.tp_btn_view_close).setOnClickListener(mOnCloseClickListener);
    }

    @Override
    public void onClick(View v) {
        // Without a panel listener, taps return before tracking, so nothing is logged.
        if (mOnPanelClickListener == null) {
            return;
        }

        Map<String, String> map = new ArrayMap<>();
        map.put("biz_scene",ImageConfigManager.getInstance().getConfig().getBizScene());
        map.put("biz_type",ImageConfigManager.getInstance().getConfig().getBizType());
        switch (v.getId()) {
            // Reported as PEN and logged under the "Graffiti" event name.
            case R.id.tp_image_edit_menu_board_layout://涂鸦
                ImageConfigManager.getInstance().getTracker().trackClick("Page_TaoAlbumEdit", "Graffiti", TPUTUtil.toArgs(map));
                mOnPanelClickListener.onPanelItemClick(Type.PEN);
                break;
            case R.id.tp_image_edit_menu_cutting_layout:
                ImageConfigManager.getInstance().getTracker().trackClick("Page_TaoAlbumEdit", "Clip", TPUTUtil.toArgs(map));
                mOnPanelClickListener.onPanelItemClick(Type.CUT);
                break;
            case R.id.tp_image_edit_menu_mosaic_layout:
                ImageConfigManager.getInstance().getTracker().trackClick("Page_TaoAlbumEdit", "Mosaic", TPUTUtil.toArgs(map));
                mOnPanelClickListener.onPanelItemClick(Type.MOSAIC);
                break;
            default:
                break;
        }
    }
}
