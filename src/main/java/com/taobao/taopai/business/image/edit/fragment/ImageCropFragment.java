/*
 * Crop-and-rotate screen for one bitmap, which must be given through setSourceBitmap before the
 * view is created. onViewCreated loads the bitmap into PissarroCropView and applies a fixed aspect
 * ratio from the global config if one is set. When params allow cut ratios, it then shows only the
 * allowed ratio buttons and preselects one from the arguments. Taps route through onClick to
 * rotate, reset, pick a ratio, cancel, or confirm. Confirm hands the cropped bitmap and crop rect
 * to the CropCallback and removes this fragment from the activity.
 */
package com.taobao.taopai.business.image.edit.fragment;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import com.taobao.taopai.business.R;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.image.edit.crop.view.PissarroCropView;
import com.taobao.taopai.business.image.external.AspectRatio;
import com.taobao.taopai.business.image.external.DescWeexController;

import java.io.Serializable;

import app.support.ImageConfigManager;
import app.support.Logger5;

/**
 * 图片裁剪矫正
 */
public class ImageCropFragment extends BaseFragment implements View.OnClickListener {

    private PissarroCropView mCropView;
    private RadioGroup mRadioGroup;
    /**
     * Optional; when null, confirm still removes the fragment but the crop result goes nowhere.
     */
    private CropCallback mCallback;
    /**
     * Must be set before onViewCreated, the only place it is loaded into the crop view.
     */
    private Bitmap mSourceBitmap;

    private View mBottomImage;

    public interface CropCallback {
        void onCropped(Bitmap bitmap, RectF rect);
    }

    public static ImageCropFragment newInstance() {
        return new ImageCropFragment();
    }

    public void setCallback(CropCallback cb) {
        mCallback = cb;
    }

    public void setSourceBitmap(Bitmap bitmap) {
        mSourceBitmap = bitmap;
    }

    public PissarroCropView getCropView() {
        return mCropView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mCropView = (PissarroCropView) view.findViewById(R.id.crop_view);
        TaopaiParams params = (TaopaiParams) getArguments().getSerializable("pissaro_taopai_param");
        Serializable selectedRatioSerializable = getArguments().getSerializable("pissaro_selected_ratio");
        // -2 matches none of the ratio codes 1, 2, 4 and 8 checked below, so no button is
        // preselected when the argument is absent.
        int selectRatio = -2;
        if (selectedRatioSerializable != null) {
            selectRatio = (Integer) selectedRatioSerializable;
        }
        AspectRatio config = ImageConfigManager.getInstance().getConfig().getAspectRatio();
        // A config fixes the ratio only when both sides are positive; for example 4 and 3 give 4f
        // / 3f, about 1.333. A zero or negative side leaves the crop view as it is.
        if (config != null && config.getAspectRatioX() > 0 && config.getAspectRatioY() > 0) {
            mCropView.getOverlayView().setFreestyleCropMode(0);
            mCropView.getCropImageView().setTargetAspectRatio(((float) config.getAspectRatioX() /
                    (float) config.getAspectRatioY()));
            mCropView.getCropImageView().setImageToWrapCropBounds(false);
        }
        mCropView.getCropImageView().setImageBitmap(mSourceBitmap);

        view.findViewById(R.id.rotate_reset).setOnClickListener(this);
        view.findViewById(R.id.rotate_left).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.confirm).setOnClickListener(this);
        mRadioGroup = (RadioGroup) view.findViewById(R.id.radio_group);
        // Saving is disabled on the group and on each button, so a restored instance does not
        // bring back an old checked state; the selection comes only from the arguments.
        mRadioGroup.setSaveEnabled(false);

        mBottomImage = view.findViewById(R.id.edit_bottom_layout);
        // 拦截点击，避免传递到下层视图
        mBottomImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Without cut ratios the buttons get no click listeners and no preselection happens.
        if (!params.enableCutRatio) {
            mRadioGroup.setVisibility(View.GONE);
            return;
        }

        view.findViewById(R.id.radio_9_16).setOnClickListener(this);
        view.findViewById(R.id.radio_1_1).setOnClickListener(this);
        view.findViewById(R.id.radio_16_9).setOnClickListener(this);
        view.findViewById(R.id.radio_3_4).setOnClickListener(this);

        view.findViewById(R.id.radio_9_16).setSaveEnabled(false);
        view.findViewById(R.id.radio_1_1).setSaveEnabled(false);
        view.findViewById(R.id.radio_16_9).setSaveEnabled(false);
        view.findViewById(R.id.radio_3_4).setSaveEnabled(false);
        // Ratio codes: 1 is 9:16, 2 is 1:1, 4 is 16:9 and 8 is 3:4. A button stays visible only if
        // params allow its code.
        if (!params.hasAspectRatio(2)) {
            view.findViewById(R.id.radio_1_1).setVisibility(View.GONE);
        }
        if (!params.hasAspectRatio(1)) {
            view.findViewById(R.id.radio_9_16).setVisibility(View.GONE);
        }
        if (!params.hasAspectRatio(4)) {
            view.findViewById(R.id.radio_16_9).setVisibility(View.GONE);
        }
        if (!params.hasAspectRatio(8)) {
            view.findViewById(R.id.radio_3_4).setVisibility(View.GONE);
        }

        // Only a visible button is preselected. clearCheck drops any earlier mark, check marks
        // this button, and performClick runs onClick so the ratio is applied to the crop view.
        // Example: selectRatio 8, with code 8 allowed, applies 3f / 4f = 0.75.
        if (selectRatio == 8) {
            if (view.findViewById(R.id.radio_3_4).getVisibility() != View.GONE) {
                mRadioGroup.clearCheck();
                mRadioGroup.check(R.id.radio_3_4);
                view.findViewById(R.id.radio_3_4).performClick();
            }
        } else if (selectRatio == 1) {
            if (view.findViewById(R.id.radio_9_16).getVisibility() != View.GONE) {
                mRadioGroup.clearCheck();
                mRadioGroup.check(R.id.radio_9_16);
                view.findViewById(R.id.radio_9_16).performClick();
            }
        } else if (selectRatio == 2) {
            if (view.findViewById(R.id.radio_1_1).getVisibility() != View.GONE) {
                mRadioGroup.clearCheck();
                mRadioGroup.check(R.id.radio_1_1);
                view.findViewById(R.id.radio_1_1).performClick();
            }
        } else if (selectRatio == 4) {
            if (view.findViewById(R.id.radio_16_9).getVisibility() != View.GONE) {
                mRadioGroup.clearCheck();
                mRadioGroup.check(R.id.radio_16_9);
                view.findViewById(R.id.radio_16_9).performClick();
            }
        }
    }

    /**
     * 获取图片旋转的角度
     */
    public float getAngle() {
        return mCropView.getCropImageView().getCurrentAngle();
    }

    /**
     * 获取当前图片的matrix
     */
    public Matrix getCurrentImageMatrix() {
        return mCropView.getCropImageView().getCurrentImageMatrix();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rotate_left) { // 图片旋转
            // Each tap rotates the image by -90 degrees.
            mCropView.rotateByAngle(-90);

        } else if (id == R.id.cancel) { // 取消裁剪矫正
            removeThis();

        } else if (id == R.id.confirm) { // 完成并应用裁剪矫正
            Bitmap bitmap = mCropView.getCroppedBitmap();
            RectF rect = mCropView.getCropRect();
            // If the crop yields no bitmap, the error is logged and the fragment stays open.
            if (bitmap == null) {
                Logger5.error(ImageCropFragment.class.getName(), "null bitmap");
                return;
            }
            // Removal is committed before the callback runs, and the crop-applied switch is set
            // only after a non-null result.
            removeThis();

            if (mCallback != null) {
                mCallback.onCropped(bitmap, rect);
            }

            DescWeexController.Switch.setCropApplied(true);

        } else if (id == R.id.rotate_reset) { // 重置图片大小和位置
            reset();

        } else if (id == R.id.radio_9_16) { // 9:16
            // Each ratio branch marks its own button, then fixes the crop view to width over
            // height, here 9f / 16f = 0.5625.
            mRadioGroup.check(R.id.radio_9_16);
            mCropView.getOverlayView().setFreestyleCropMode(0);
            mCropView.getCropImageView().setTargetAspectRatio((float) 9 / (float) 16);
            mCropView.getCropImageView().setImageToWrapCropBounds(false);

        } else if (id == R.id.radio_1_1) { // 1:1
            mRadioGroup.check(R.id.radio_1_1);
            mCropView.getOverlayView().setFreestyleCropMode(0);
            mCropView.getCropImageView().setTargetAspectRatio((float) 1);
            mCropView.getCropImageView().setImageToWrapCropBounds(false);

        } else if (id == R.id.radio_16_9) { // 16:9
            mRadioGroup.check(R.id.radio_16_9);
            mCropView.getOverlayView().setFreestyleCropMode(0);
            mCropView.getCropImageView().setTargetAspectRatio((float) 16 / (float) 9);
            mCropView.getCropImageView().setImageToWrapCropBounds(false);

        } else if (id == R.id.radio_3_4) { // 3:4
            mRadioGroup.check(R.id.radio_3_4);
            mCropView.getOverlayView().setFreestyleCropMode(0);
            mCropView.getCropImageView().setTargetAspectRatio((float) 3 / (float) 4);
            mCropView.getCropImageView().setImageToWrapCropBounds(false);

        }
    }

    /**
     * Removes this fragment through the activity's fragment manager with a close transition, and
     * does nothing when detached. commitAllowingStateLoss lets this run even after the activity
     * has saved its state.
     */
    private void removeThis() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.remove(this).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Delegates entirely to the crop view; the checked ratio button is left unchanged.
     */
    private void reset() {
        mCropView.reset();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.pissaro_fragment_image_crop;
    }

}
