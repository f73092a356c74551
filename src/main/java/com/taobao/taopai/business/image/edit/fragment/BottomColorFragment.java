/*
 * Provides the bottom bar for picking a color. A ColorSelectorView reports checked colors, which
 * are remembered and forwarded to ColorCallback, and the undo control calls onUndo. Back and next
 * go to a separate ColorBottomClickListener. When the fragment is shown again after being hidden,
 * the last chosen color is sent again. Either callback may be null, and events for a null callback
 * are dropped.
 */
package com.taobao.taopai.business.image.edit.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.taobao.taopai.business.image.edit.view.ColorSelectorView;

public class BottomColorFragment
    extends BaseFragment
    implements View.OnClickListener, ColorSelectorView.OnColorCheckedListener {

    /**
     * Alpha levels meant for the undo control's disabled and enabled states. BottomMosaicFragment
     * uses the disabled value as well.
     */
    public static final float DEFAULT_UNABLED_ALPHA = 0.3f;
    public static final float DEFAULT_ENABLED_ALPHA = 1f;


    private ColorBottomClickListener mOnBottomClickListener;
    private ColorCallback mCallback;
    private ColorSelectorView mColorSelectorView;
    /**
     * -1 means no color has been checked yet. onHiddenChanged skips the replay while the field
     * holds this value.
     */
    private int mChoosedColor = -1;
    private View mUndoView;

    public void setColorCallback(ColorCallback callback) {
        this.mCallback = callback;
    }

    public void setOnBottomClickListener(ColorBottomClickListener listener) {
        this.mOnBottomClickListener = listener;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.tp_image_color_bottom;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mUndoView = view.findViewById(R.id.tp_image_undo_layout);
        // The undo control starts at the disabled alpha value before its click handler is
        // attached.
        setUndoAlpha(DEFAULT_UNABLED_ALPHA);
        mUndoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null)
                    mCallback.onUndo();
            }
        });
        view.findViewById(R.id.tp_image_color_back).setOnClickListener(this);
        view.findViewById(R.id.tp_image_color_next).setOnClickListener(this);

        mColorSelectorView = view.findViewById(R.id.tp_image_color_picker_view);
        mColorSelectorView.setOnColorCheckedListener(this);
    }

    public void setUndoAlpha(float alpha) {
    }

    @Override
    public void onColorChecked(int color) {
        // Stored before forwarding so that onHiddenChanged can resend the same color later.
        mChoosedColor = color;
        if (mCallback != null)
            mCallback.onColorSelected(color);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On becoming visible with a stored color, the color is run through onColorChecked again.
        // For example, if a color was picked, the panel hidden and then shown, onColorSelected
        // fires once more with that color.
        if (!hidden && mChoosedColor != -1)
            onColorChecked(mChoosedColor);
    }

    @Override
    public void onClick(View v) {
        // Only back and next are handled here. Undo has its own anonymous listener set in
        // onViewCreated.
        switch (v.getId()) {
            case R.id.tp_image_color_back:
                if (mOnBottomClickListener != null)
                    mOnBottomClickListener.onBackClick();
                break;
            case R.id.tp_image_color_next:
                if (mOnBottomClickListener != null)
                    mOnBottomClickListener.onNextClick();
                break;
        }
    }

    /**
     * Receives editing actions: the color checked in the selector, and undo requests.
     */
    public interface ColorCallback {
        void onColorSelected(int color);
        void onUndo();
    }

    /**
     * Receives the bar's navigation buttons. BottomMosaicFragment reuses this interface for its
     * own back and next buttons.
     */
    public interface ColorBottomClickListener {
        void onNextClick();
        void onBackClick();
    }
}
