/*
 * A crop panel that loads the editor's current image into a crop view and lets the user rotate it,
 * reset it or pick a fixed aspect ratio. On confirm it saves the cropped bitmap to a file and
 * points the image editor at that file. onCreate takes the image editor and builds the panel
 * helper from the module environment, which onViewCreated needs before it loads the bitmap. One
 * shared click listener handles every button, and confirm work runs through the handler made in
 * onViewCreated, which onDestroy clears.
 */
package com.taobao.taopai.container.image.impl.module.crop;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.taobao.taopai.business.image.edit.BitmapCallback;
import com.taobao.taopai.business.image.edit.crop.view.PissarroCropView;
import com.taobao.taopai.business.image.edit.fragment.ImageCropFragment;
import com.taobao.taopai.business.image.external.AspectRatio;
import com.taobao.taopai.business.image.external.EditTracker.Recorder;
import com.taobao.taopai.container.module.fragment.CustomFragment;
import com.taobao.tphome.R;

import tb.AppLog;
import app.support.ImageConfigManager;
import app.support.ImageSaver;
import tb.ImageEditor;
import tb.PluginCompat;

public class CropPannelFragment extends CustomFragment<CropModule> {
    private PissarroCropView mCropView;

    private Handler mHandler;

    private RadioGroup mRadioGroup;

    private View mBottomImage;

    private PluginCompat mPluginCompat;

    private ImageEditor mImageEditor;

    /**
     * Picks the branch by view id. Each ratio branch checks its own radio button, turns off
     * freestyle mode by passing 0, sets the ratio as width over height and calls
     * setImageToWrapCropBounds(false).
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.rorate) {
                mCropView.rotateByAngle(-90);

            } else if (id == R.id.cancel) {
                mPluginCompat.closePanel("Crop");

            } else if (id == R.id.confirm) {
                showProgress();
                // Cropping runs 1000 ms after the progress indicator appears, and the indicator is
                // dismissed before the crop begins. Because it is posted on mHandler, the
                // onDestroy cleanup can cancel it.
                mHandler.postDelayed(new Runnable() {
                   @Override
                   public void run() {
                       dismissProgress();

                       final Bitmap bitmap = mCropView.getCroppedBitmap();
                       // A null or recycled crop result closes the panel without saving, so the
                       // editor keeps its current image.
                       if (bitmap == null || bitmap.isRecycled()) {
                           AppLog.e(ImageCropFragment.class.getName(), "null bitmap");
                           mPluginCompat.closePanel("Crop");
                           return;
                       }
                       // Adds the current time in milliseconds to this Runnable's hash code as a
                       // long and turns the sum into decimal text, giving each confirm its own
                       // file name.
                       final String fileName = String.valueOf(System.currentTimeMillis() + hashCode());
                       String filePath = ImageSaver.saveBitmap(getContext(), bitmap, fileName);
                       // Keeps the same image source but gives it the new file path.
                       mImageEditor.updateImage(mImageEditor.getImageSource(), filePath);
                       // The bitmap is recycled only after it has been written to disk, so it must
                       // not be used after this point.
                       if (bitmap != null && !bitmap.isRecycled()) {
                           bitmap.recycle();
                       }
                       mPluginCompat.closePanel("Crop");
                       // The crop is recorded only on this success path, never on cancel or on a
                       // failed crop.
                       Recorder.setCropped(true);
                   }
               }, 1000);

            } else if (id == R.id.reset) {
                mCropView.reset();

            } else if (id == R.id.radioButton_size_9) {
                mRadioGroup.check(R.id.radioButton_size_9);
                mCropView.getOverlayView().setFreestyleCropMode(0);
                // The float literal keeps the division in floating point, so 9 / 16f gives 0.5625
                // instead of the integer 0.
                mCropView.getCropImageView().setTargetAspectRatio(9 / 16f);
                mCropView.getCropImageView().setImageToWrapCropBounds(false);

            } else if (id == R.id.radioButton_size_1) {
                mRadioGroup.check(R.id.radioButton_size_1);
                mCropView.getOverlayView().setFreestyleCropMode(0);
                mCropView.getCropImageView().setTargetAspectRatio(1);
                mCropView.getCropImageView().setImageToWrapCropBounds(false);

            } else if (id == R.id.radioButton_size_16) {
                mRadioGroup.check(R.id.radioButton_size_16);
                mCropView.getOverlayView().setFreestyleCropMode(0);
                mCropView.getCropImageView().setTargetAspectRatio(16 / 9f);
                mCropView.getCropImageView().setImageToWrapCropBounds(false);

            } else if (id == R.id.radioButton_size_34) {
                mRadioGroup.check(R.id.radioButton_size_34);
                mCropView.getOverlayView().setFreestyleCropMode(0);
                mCropView.getCropImageView().setTargetAspectRatio(3 / 4f);
                mCropView.getCropImageView().setImageToWrapCropBounds(false);

            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImageEditor = getModule().getEnvironment().getImageEditor();
        mPluginCompat = new PluginCompat(getModule().getEnvironment());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without a parent, so the layout is not attached here. The fragment framework
        // attaches the returned view.
        return inflater.inflate(R.layout.ly_crop_panel, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mCropView = view.findViewById(R.id.crop_image);
        // Created with no argument, so the handler uses the looper of the thread running
        // onViewCreated, and the delayed confirm work runs on that thread.
        mHandler = new Handler();

        AspectRatio aspectRatio = ImageConfigManager.getInstance().getConfig().getAspectRatio();
        // Lock the crop view to the configured aspect ratio, if one is set.
        if (aspectRatio != null &&
            aspectRatio.getAspectRatioX() > 0 &&
            aspectRatio.getAspectRatioY() > 0
        ) {
            mCropView.getOverlayView().setFreestyleCropMode(0);
            // The cast makes the division floating point, so a 3 by 4 setting yields 0.75 instead
            // of 0.
            mCropView.getCropImageView().setTargetAspectRatio((float)aspectRatio.getAspectRatioX() / aspectRatio.getAspectRatioY());
            mCropView.getCropImageView().setImageToWrapCropBounds(false);
        }

        showProgress();
        // The indicator is dismissed whenever the callback fires, even when the bitmap is null or
        // recycled and the crop view is left without an image.
        mImageEditor.loadBitmap(mImageEditor.getImageSource(), new BitmapCallback() {
            @Override
            public void onBitmapReady(Bitmap bitmap) {
                dismissProgress();
                if (bitmap != null && !bitmap.isRecycled()) {
                    mCropView.getCropImageView().setImageBitmap(bitmap);

                }
            }
        });

        view.findViewById(R.id.rorate).setOnClickListener(clickListener);
        view.findViewById(R.id.reset).setOnClickListener(clickListener);
        view.findViewById(R.id.cancel).setOnClickListener(clickListener);
        view.findViewById(R.id.confirm).setOnClickListener(clickListener);

        mRadioGroup = view.findViewById(R.id.radioGroup_size);
        // Saving is turned off so the framework does not restore a stale checked button when the
        // view is recreated.
        mRadioGroup.setSaveEnabled(false);
        mBottomImage = view.findViewById(R.id.bottom_image);
        mBottomImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Intentionally empty: consumes clicks on the bottom image.
            }
        });

        // With ratio cutting disabled, the group is hidden and the method returns early, so the
        // ratio buttons never get listeners.
        if (!getModule().getConfig().enableCutRatio) {
            mRadioGroup.setVisibility(View.GONE);

            return;
        }

        view.findViewById(R.id.radioButton_size_9).setOnClickListener(clickListener);
        view.findViewById(R.id.radioButton_size_1).setOnClickListener(clickListener);
        view.findViewById(R.id.radioButton_size_16).setOnClickListener(clickListener);
        view.findViewById(R.id.radioButton_size_34).setOnClickListener(clickListener);

        // Each radio button also skips state saving, matching the group, so no selection comes
        // back after recreation.
        view.findViewById(R.id.radioButton_size_9).setSaveEnabled(false);
        view.findViewById(R.id.radioButton_size_1).setSaveEnabled(false);
        view.findViewById(R.id.radioButton_size_16).setSaveEnabled(false);
        view.findViewById(R.id.radioButton_size_34).setSaveEnabled(false);

        // Aspect ratio flags: 1 = 9:16, 2 = 1:1, 4 = 16:9, 8 = 3:4
        if (!getModule().getConfig().hasAspectRatio(2)) {
            // A button stays visible only when its flag is set in the module config, so any subset
            // of the four ratios can be offered.
            view.findViewById(R.id.radioButton_size_1).setVisibility(View.GONE);
        }

        if (!getModule().getConfig().hasAspectRatio(1)) {
            view.findViewById(R.id.radioButton_size_9).setVisibility(View.GONE);
        }

        if (!getModule().getConfig().hasAspectRatio(4)) {
            view.findViewById(R.id.radioButton_size_16).setVisibility(View.GONE);
        }

        if (!getModule().getConfig().hasAspectRatio(8)) {
            view.findViewById(R.id.radioButton_size_34).setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Drops any pending confirm Runnable so it cannot run against a destroyed fragment.
            // Nulling the field makes a second onDestroy skip this block.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }
}
