/*
 * Static helpers for the recording screen that share no state between calls. They broadcast
 * camera-open errors and permission changes inside the app through LocalBroadcastManager, check a
 * captured frame against the chosen edit aspect mode, and pick the camera preview size and
 * frame-rate range for high-resolution photos. They also crop a bitmap to an aspect mode, cap the
 * photo count before launching the image editor, and test for paster decorations. The aspect modes
 * 1, 2, 4 and 8 mean the same in isRatioMismatch and cropBitmap.
 */
package com.taobao.taopai.business.record.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.util.DeviceUtil;
import com.taobao.taopai.business.util.SizeUtils;
import com.taobao.taopai.media.TimedFrameRef;
import com.taobao.tixel.android.camera.CameraParameterControl;
import com.taobao.tixel.android.camera.SupportedRateProvider;
import com.taobao.tixel.api.android.camera.CameraController;

import java.util.ArrayList;
import java.util.List;

import app.support.DecorationEditor;
import app.support.EditorController;
import app.support.ImageEditorLauncher;
import app.support.Logger5;
import app.support.MediaFileInspector;
import app.support.RecordConstants;

/**
 * 录制页面的一些帮助方法 SocialRecordVideoFragment
 *
 */
public class SocialRecordVideoHelper {

    /**
     * Receivers must register for these exact action strings with LocalBroadcastManager; these
     * broadcasts stay inside this process.
     */
    public static final String BROADCAST_ACTION_OPEN_CAMERA_ERROR = "CameraController.BROADCAST_ACTION_OPEN_CAMERA_ERROR";
    public static final String TYPE_OPEN_CAMERA_ERROR_TYPE = "CameraController.TYPE_OPEN_CAMERA_ERROR_TYPE";

    public static final String BROADCAST_ACTION_RECORD_PERMISSION_CHANGE = "RECORD_PERMISSION_CHANGE";

    static void sendCameraError(Context context, Exception e) {
        Intent intent = new Intent(BROADCAST_ACTION_OPEN_CAMERA_ERROR);
        // used to identify error type
        String cause = e.getMessage();
        // Type 1 only when the message contains the lowercase word permission; a null or empty
        // message, or Permission with a capital letter, gives 0.
        if (TextUtils.isEmpty(cause) || !cause.contains("permission")) {
            intent.putExtra(TYPE_OPEN_CAMERA_ERROR_TYPE, 0);
        } else {
            intent.putExtra(TYPE_OPEN_CAMERA_ERROR_TYPE, 1);
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    static void sendPermissionChanged(Context context) {
        Intent intent = new Intent(BROADCAST_ACTION_RECORD_PERMISSION_CHANGE);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    static boolean isRatioMismatch(TimedFrameRef<?> buffer, int editAspectMode){
        // For a 1280x720 buffer with rotation 6 the check uses width 720 and height 1280 against
        // 0.5625 in mode 1; any other mode leaves aspect at 0.0, and the result is whatever
        // SizeUtils.matchesRatio gives for it.
        int width = 0, height = 0;
        // orientations 5..8 swap width and height
        if (buffer.getRotation() == 5 || buffer.getRotation() == 6 || buffer.getRotation() == 7 || buffer.getRotation() == 8){
            width = buffer.getHeight();
            height = buffer.getWidth();
        }else{
            width = buffer.getWidth();
            height = buffer.getHeight();
        }
        // aspect modes: 1 = 9:16, 2 = 1:1, 4 = 16:9, 8 = 3:4
        float aspect = 0.0f;
        switch (editAspectMode) {
            case 1:
                aspect = 9.0f / 16.0f;
                break;
            case 2:
                aspect = 1.0f;
                break;
            case 4:
                aspect = 16.0f / 9.0f;
                break;
            case 8:
                aspect = 3.0f / 4.0f;
                break;
        }
        return !SizeUtils.matchesRatio(new int[]{width, height}, aspect);
    }

    /**
     * compare two dlc res files
     */
    static boolean isSameResource(String oldDlcPath, String newDlcPath){
        // False for an empty old path. A readable old file alone gives true; only when it is not
        // readable is renameMatchingFile tried with the new path, and its result is returned.
        return (!TextUtils.isEmpty(oldDlcPath)
                && (MediaFileInspector.isReadableFile(oldDlcPath) || MediaFileInspector.renameMatchingFile(newDlcPath, oldDlcPath)));
    }

    static void applyPhotoMax(Uri uri, TaopaiParams params) {
        // Defaults to one photo: a missing, empty or unparsable photo_max keeps 1, and larger
        // values are capped at 9, so photo_max=12 gives 9. Nothing raises values below 1.
        int photoMax = 1;
        if(uri != null){
            String photoMaxStr = uri.getQueryParameter("photo_max");
            photoMaxStr = Uri.decode(photoMaxStr);
            try {
                if(photoMaxStr != null && !photoMaxStr.equals("")){
                    photoMax = Integer.parseInt(photoMaxStr);
                }
            } catch (Throwable t) {
                t.toString();
                photoMax = 1;
            }
        }
        photoMax = Math.min(photoMax, 9);
        // An active pose forces a single photo whatever photo_max says.
        ImageEditorLauncher.launch(params, params.isPoseActive() ? 1 : photoMax);
    }

    /**
     * Runs only with a controller, highResPhoto set and high resolution not disabled on the
     * device. Any exception is logged and dropped, leaving whatever settings were applied before
     * it.
     */
    static void configureCameraStreams(CameraController cameraController, TaopaiParams mTaopaiParams) {
        try {
            if (cameraController != null && mTaopaiParams.highResPhoto && !DeviceUtil.isHighResDisabled()) {
                CameraParameterControl pc = cameraController.getActiveStreamConfiguration();
                if (pc == null) {
                    return;
                }

                SupportedRateProvider prodiver = (SupportedRateProvider) cameraController.getActiveCameraCharacteristicSet().get(5);
                int[][] ratesWithFPS = prodiver.getSupportedRates(SurfaceTexture.class);
                List<int[]> sSizes = new ArrayList<>();

                int[][] supportedSizes = prodiver.getSupportedSizes(256);
                if (supportedSizes != null) {
                    // Sizes from both formats go into one list in that order, with duplicates
                    // kept; only the first two entries of each array are copied.
                    for (int[] s : supportedSizes) {
                        sSizes.add(new int[]{s[0], s[1]});
                    }
                }

                int[][] yuvSizes = prodiver.getSupportedSizes(ImageFormat.YUV_420_888);
                if (yuvSizes != null) {
                    for (int[] s : yuvSizes) {
                        sSizes.add(new int[]{s[0], s[1]});
                    }
                }

                int[][] maxDims = new int[sSizes.size()][2];

                maxDims = sSizes.toArray(maxDims);

                // Falls back to the default only when both entries are at most 0; {0, 720} counts
                // as set and is used as is.
                int[] cameraPictureSize = isCameraPictureSizeUnset(mTaopaiParams) ?
                        RecordConstants.DEFAULT_CAMERA_PICTURE_SIZE : mTaopaiParams.cameraPictureSize;

                // A 1920x1080 request gives about 1.778, and this ratio steers the size search.
                float ratio = (float) cameraPictureSize[0] / (float) cameraPictureSize[1];

                int[] activeSize = SizeUtils.findBestSize(maxDims, cameraPictureSize, ratio);
                pc.setPreviewSize(activeSize);
                pc.setFocusLocked(false);
                // The ratio is taken again from the size actually chosen, so the frame-rate search
                // follows the preview's shape rather than the requested one.
                ratio = (float) activeSize[0] / (float) activeSize[1];

                int[] targetRate = isCameraVideoSizeUnset(mTaopaiParams) ?
                        RecordConstants.DEFAULT_CAMERA_VIDEO_SIZE : mTaopaiParams.cameraVideoSize;

                int[] activeRate = SizeUtils.findBestSize(ratesWithFPS, targetRate, ratio);

                pc.setFpsRange(activeRate);

                pc.resetSettings();
            }
        } catch (Exception e) {
            Logger5.errorWithCause("SocialRecordVideoHelper", "", e);
        }
    }

    /**
     * Crops from the top-left corner and keeps the given width. The height comes from the mode:
     * width 1080 gives 1440 in mode 8 and 607 in mode 4, and is then clamped to the bitmap's
     * height.
     */
    static Bitmap cropBitmap(int width, int height, int mEditAspectMode, Bitmap bitmap) {
        Rect bitmapSourceRect = new Rect();
        bitmapSourceRect.left = 0;
        bitmapSourceRect.top = 0;
        bitmapSourceRect.right = width;
        switch (mEditAspectMode) {
            case 1:
                bitmapSourceRect.bottom = height;
                break;
            case 2:
                bitmapSourceRect.bottom = width;
                break;
            case 4:
                bitmapSourceRect.bottom = (int) (width * 9.0f / 16.0f);
                break;
            case 8:
                bitmapSourceRect.bottom = (int) (width * 4.0f / 3.0f);
                break;
        }
        int bitmapHeight = bitmap.getHeight();
        if (bitmapSourceRect.bottom > bitmapHeight) {
            bitmapSourceRect.bottom = bitmapHeight;
        }
        Bitmap tempBitmap = bitmap;
        bitmap = Bitmap.createBitmap(tempBitmap, 0, 0, bitmapSourceRect.right, bitmapSourceRect.bottom, null, false);
        // createBitmap may hand back the source itself when nothing is cropped
        if (tempBitmap != null && tempBitmap != bitmap) {
            // The caller's bitmap is recycled when a new one was made, so only the returned bitmap
            // may be used afterwards.
            tempBitmap.recycle();
        }
        return bitmap;
    }

    static boolean hasPasterTrack(EditorController mEditorController) {
        // paster track
        List<DecorationEditor.DecorationItem> pasterItems = mEditorController.getTrackController().getDecorations("type_paster");
        // True only when the track controller returns a non-empty list for type_paster; a null
        // list counts as none.
        return pasterItems != null && !pasterItems.isEmpty();
    }

    /**
     * Unset only when both width and height are at most 0.
     */
    private static boolean isCameraVideoSizeUnset(TaopaiParams params) {
        return params.cameraVideoSize[0] <= 0 && params.cameraVideoSize[1] <= 0;
    }

    private static boolean isCameraPictureSizeUnset(TaopaiParams params) {
        return params.cameraPictureSize[0] <= 0 && params.cameraPictureSize[1] <= 0;
    }
}
