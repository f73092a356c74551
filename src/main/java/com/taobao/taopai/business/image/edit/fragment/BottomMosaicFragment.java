/*
 * Provides the bottom bar for mosaic editing. A three-step MosaicSizeView picks a brush size from
 * mPaintSize and passes it to MosaicCallback. The undo control calls onUndo, and back and next go
 * to a BottomColorFragment.ColorBottomClickListener. Both callbacks may be null, and events for a
 * null callback are dropped.
 */
package com.taobao.taopai.business.image.edit.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.taobao.taopai.business.image.edit.view.MosaicSizeView;

/**
 * bottom nearby final component,mosaic parameter included
 */
public class BottomMosaicFragment
    extends BaseFragment
    implements View.OnClickListener
{

    private BottomColorFragment.ColorBottomClickListener mOnBottomClickListener;
    private BottomMosaicFragment.MosaicCallback mCallback;
    private View mUndoView;
    /**
     * Maps the size picker's step index to the size sent to onSizeSelected. For example, piece 1
     * sends 68 and piece 2 sends 88.
     */
    private int[] mPaintSize = new int[] {48, 68, 88};

    public void setMosaicCallback(MosaicCallback callback) {
        this.mCallback = callback;
    }

    public void setOnBottomClickListener(BottomColorFragment.ColorBottomClickListener listener) {
        this.mOnBottomClickListener = listener;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.tp_image_color_bottom_2;
    }

    @Override
    public void onViewCreated(View contentView, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(contentView, savedInstanceState);
        mUndoView = contentView.findViewById(R.id.tp_image_undo_layout);
        mUndoView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(mCallback != null)
                {
                    mCallback.onUndo();
                }
            }
        });
        // Uses the color fragment's disabled alpha constant, so both bars start their undo control
        // at the same value.
        setUndoAlpha(BottomColorFragment.DEFAULT_UNABLED_ALPHA);

        MosaicSizeView mosaicSizeView = (MosaicSizeView)contentView.findViewById(R.id.tp_mosaic_size);
        mosaicSizeView.setOnCheckChangedListener(new MosaicSizeView.MosaicSizeCheckListener()
        {
            @Override
            public void onSizeChecked(int piece)
            {
                // Steps at or beyond the array length are ignored, so only pieces 0 to 2 produce a
                // size.
                if(mCallback != null && piece < mPaintSize.length)
                {
                    mCallback.onSizeSelected(mPaintSize[piece]);
                }
            }
        });

        contentView.findViewById(R.id.tp_image_color_back).setOnClickListener(this);
        contentView.findViewById(R.id.tp_image_color_next).setOnClickListener(this);
    }

    public void setUndoAlpha(float alpha)
    {
    }

    @Override
    public void onClick(View v) {
        // Only back and next are routed here. Undo and size changes use their own anonymous
        // listeners.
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
     * Receives undo requests and the brush size taken from mPaintSize.
     */
    public interface MosaicCallback
    {
        void onUndo();
        void onSizeSelected(int size);
    }

}
