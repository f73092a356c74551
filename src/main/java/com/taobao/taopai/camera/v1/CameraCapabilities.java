package com.taobao.taopai.camera.v1;

import android.graphics.ImageFormat;
import android.hardware.Camera;

import com.taobao.tixel.android.camera.SupportedRateProvider;

import java.util.List;

/**
 * A camera's characteristics with what its parameters offer. The first form knows only the
 * camera's info; the second reads the parameters of the opened camera. Sizes are {width, height};
 * the default sizes are the same arrays as in the lists, so they can be found there by identity.
 */
public class CameraCapabilities extends CameraCharacteristics
{
    public final int cameraId;

    private final boolean hasParameters;

    public int[][] previewSizes = new int[0][];

    public int[][] pictureSizes = new int[0][];

    public boolean canDisableShutterSound;

    /** The opened camera's parameters as the camera flattens them ("key=value;..."). */
    public String parameters;

    public int[][] zoomRatios = new int[0][];

    public boolean zoomSupported;

    public boolean smoothZoomSupported;

    public boolean videoStabilizationSupported;

    public int[][] supportedPreviewFpsRanges = new int[0][];

    public int[] supportedFlashModes = new int[0];

    public int[] defaultPreviewSize;

    public int[] defaultPreviewFpsRange;

    public int defaultPreviewFormat;

    public int defaultPreviewMode;

    public int[] defaultPictureSize;

    public int defaultPictureFormat;

    public int defaultJpegQuality;

    public int defaultJpegThumbnailQuality;

    public int[] defaultJpegThumbnailSize;

    public CameraCapabilities(int cameraId, Camera.CameraInfo info)
    {
        super(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? 0 : 1, info.orientation);
        this.cameraId = cameraId;
        this.hasParameters = false;
        this.canDisableShutterSound = info.canDisableShutterSound;
    }

    public CameraCapabilities(CameraCapabilities info, Camera.Parameters params)
    {
        super(info.facing, info.sensorOrientation);
        this.cameraId = info.cameraId;
        this.hasParameters = true;
        this.canDisableShutterSound = info.canDisableShutterSound;
        this.parameters = params.flatten();

        previewSizes = toSizes(params.getSupportedPreviewSizes());
        supportedPreviewSizes = previewSizes;
        maxZoomLevels = new int[previewSizes.length];
        zoomRatios = new int[previewSizes.length][];
        defaultPreviewSize = find(previewSizes, params.getPreviewSize());

        pictureSizes = toSizes(params.getSupportedPictureSizes());
        defaultPictureSize = find(pictureSizes, params.getPictureSize());
        defaultJpegThumbnailSize = find(toSizes(params.getSupportedJpegThumbnailSizes()), params.getJpegThumbnailSize());

        List<int[]> fpsRanges = params.getSupportedPreviewFpsRange();
        if (null != fpsRanges) {
            supportedPreviewFpsRanges = fpsRanges.toArray(new int[0][]);
        }
        int[] fps = new int[2];
        params.getPreviewFpsRange(fps);
        defaultPreviewFpsRange = fps;

        defaultPreviewFormat = params.getPreviewFormat();
        defaultPictureFormat = params.getPictureFormat();
        defaultJpegQuality = params.getJpegQuality();
        defaultJpegThumbnailQuality = params.getJpegThumbnailQuality();

        supportedFocusModes = CameraParameterUtil.fromFocusModes(params.getSupportedFocusModes());
        defaultFocusMode = CameraParameterUtil.fromFocusMode(params.getFocusMode());
        supportedFlashModes = CameraParameterUtil.fromFlashModes(params.getSupportedFlashModes());

        zoomSupported = params.isZoomSupported();
        smoothZoomSupported = params.isSmoothZoomSupported();
        videoStabilizationSupported = params.isVideoStabilizationSupported();
    }

    /**
     * Key 5 gives the sizes (pictures for JPEG, else previews) and the preview frame-rate ranges.
     */
    @Override
    public <T> T get(int key)
    {
        if (5 != key) {
            return super.get(key);
        }
        return (T) new SupportedRateProvider() {
            @Override
            public int[][] getSupportedSizes(int format) {
                return ImageFormat.JPEG == format ? pictureSizes : previewSizes;
            }

            @Override
            public int[][] getSupportedRates(Class<?> klass) {
                return supportedPreviewFpsRanges;
            }

            @Override
            public int[][] getSupportedRates(int format) {
                return supportedPreviewFpsRanges;
            }
        };
    }

    /**
     * Key 1: whether the camera has a flash (a mode other than off).
     */
    @Override
    public boolean getBoolean(int key)
    {
        return 1 == key ? supportedFlashModes.length > 1 : super.getBoolean(key);
    }

    /**
     * True until the opened camera's parameters are read.
     */
    public boolean needsParameters()
    {
        return !hasParameters;
    }

    private static int[][] toSizes(List<Camera.Size> sizes)
    {
        if (null == sizes) {
            return new int[0][];
        }
        int[][] result = new int[sizes.size()][];
        for (int i = 0; i < result.length; i++) {
            result[i] = new int[]{sizes.get(i).width, sizes.get(i).height};
        }
        return result;
    }

    /**
     * The list's entry of that size, else a new array of it.
     */
    private static int[] find(int[][] sizes, Camera.Size size)
    {
        if (null == size) {
            return sizes.length > 0 ? sizes[0] : new int[]{0, 0};
        }
        for (int[] s : sizes) {
            if (s[0] == size.width && s[1] == size.height) {
                return s;
            }
        }
        return new int[]{size.width, size.height};
    }
}
