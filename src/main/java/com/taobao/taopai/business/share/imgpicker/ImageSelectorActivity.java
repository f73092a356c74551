/*
 * Hosts the image selector fragment and acts as its callback. It collects chosen image paths and
 * returns them as a string ArrayList extra under EXTRA_RESULT with RESULT_OK. Depending on the
 * ImageConfig held by ImagePicker, a picked or captured image is either returned at once or first
 * sent to the crop route with request code 1003. In that case the crop's output path is remembered
 * in outputPath and appended when the crop returns RESULT_OK. addSelection and removeSelection
 * edit the list without finishing the activity.
 */
package com.taobao.taopai.business.share.imgpicker;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.taobao.taopai.business.ShareBaseActivity;
import com.taobao.taopai.business.bizrouter.BizRouterManager;
import com.taobao.taopai.business.ut.PageTrackers;
import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.taopai.business.util.RouteUrls;

import java.io.File;
import java.util.ArrayList;

import app.support.StorageUtil;

public class ImageSelectorActivity extends ShareBaseActivity implements ImageSelectorFragment.Callback {
    /**
     * 结果数据
     */
    public static final String EXTRA_RESULT = "select_result";

    private TextView titleView;

    /**
     * Starts empty; loadSelectedPaths replaces it with whatever the config returns, which is why
     * each use checks it for null.
     */
    private ArrayList<String> selectedPaths = new ArrayList<>();

    /**
     * Set by startCrop just before the crop is opened and read back in onActivityResult.
     */
    private String outputPath;

    private ImageConfig imageConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131494057);
        initToolbar(2131366182, 2131366140, "所有图片");
        // May be null, in which case every selection is returned directly without cropping.
        imageConfig = ImagePicker.getImageConfig();
        Fragment imageSelectorFragment = Fragment.instantiate(this, ImageSelectorFragment.class.getName(), null);
        getSupportFragmentManager().beginTransaction()
                .add(2131363857, imageSelectorFragment)
                .commit();
        titleView = (TextView) findViewById(2131366140);
        loadSelectedPaths();
    }

    private void loadSelectedPaths() {
        if (null != imageConfig) {
            selectedPaths = imageConfig.getSelectedPaths();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTrackers.TRACKER.onActivityResume(this, null);
    }

    @Override
    protected void onPause() {
        PageTrackers.TRACKER.onActivityPause(this);
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request code 1003 appends the crop output and finishes. A
        // cancelled crop leaves the selection unchanged and keeps the activity open.
        if (selectedPaths != null && requestCode == 1003 && resultCode == RESULT_OK) {
            selectedPaths.add(outputPath);
            finishWithResult();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra(EXTRA_RESULT, selectedPaths);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void startCrop(String path, int ratioX, int ratioY, int width, int height) {
        File file;
        // With external storage present, the file goes under the external storage directory joined
        // with the configured save directory; otherwise it goes in the app's cache directory.
        if (StorageUtil.hasExternalStorage()) {
            file = new File(Environment.getExternalStorageDirectory()
                    + imageConfig.getSaveDirectory(), StorageUtil.newImageFileName());
        } else {
            file = new File(getCacheDir(), StorageUtil.newImageFileName());
        }
        outputPath = file.getAbsolutePath();
        Bundle bundle = new Bundle();
        bundle.putInt("video_cover_crop_ratio_x", ratioX);
        bundle.putInt("video_cover_crop_ratio_y", ratioY);
        bundle.putString("IMAGE_PATH", path);
        bundle.putString("output", outputPath);
        // The 1003 request code is the one matched in onActivityResult.
        BizRouterManager.getInstance(this).openForResult(RouteUrls.CROP_IMAGE, bundle, 1003);
    }

    @Override
    public void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void onImageSelected(String path) {
        if (null != imageConfig && imageConfig.isCropEnabled()) {
            BitmapFactory.Options option = new BitmapFactory.Options();
            // A bounds-only decode fills outWidth and outHeight without loading pixels. A
            // 1080x1920 image passes the check below, while a 1600x1200 image is rejected because
            // its width exceeds 1440.
            option.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, option);

            int imageHeight = option.outHeight;
            int imageWidth = option.outWidth;
            if ((imageHeight > 2560 || imageWidth > 1440)) {
                ToastUtil.show(getApplicationContext(), "当前图片过大，请选择其他图片");
                return;
            }
            // With crop enabled but shouldCropSelection false, the size limit still applies and
            // the path is then returned uncropped.
            if (!imageConfig.shouldCropSelection()) {
                if (selectedPaths != null) {
                    selectedPaths.add(path);
                    finishWithResult();
                }
                return;
            }
            startCrop(path, imageConfig.getCropRatioX(), imageConfig.getCropRatioY(), imageConfig.getOutputWidth(), imageConfig.getOutputHeight());
        } else if (selectedPaths != null) {
            selectedPaths.add(path);
            finishWithResult();
        }
    }

    @Override
    public void addSelection(String path) {
        // The contains check keeps duplicates out, so removeSelection only ever has one occurrence
        // to remove.
        if (selectedPaths != null && !selectedPaths.contains(path)) {
            selectedPaths.add(path);
        }
    }

    @Override
    public void removeSelection(String path) {
        if (selectedPaths != null && selectedPaths.contains(path)) {
            selectedPaths.remove(path);
        }
    }

    @Override
    public void onFileCaptured(File file) {
        if (file != null) {
            // Captured files skip the size check applied to picked images and go straight to the
            // crop when it is enabled; a null file is ignored.
            if (null != imageConfig && imageConfig.isCropEnabled()) {
                startCrop(file.getAbsolutePath(), imageConfig.getCropRatioX(), imageConfig.getCropRatioY(), imageConfig.getOutputWidth(), imageConfig.getOutputHeight());
            } else {
                if (selectedPaths != null) {
                    selectedPaths.add(file.getAbsolutePath());
                    finishWithResult();
                }
            }
        }
    }
}
