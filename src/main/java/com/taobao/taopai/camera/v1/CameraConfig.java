/*
 * Holds one immutable set of legacy android.hardware.Camera settings, built by the nested
 * ConfigBuilder, which starts from the defaults in a CameraCapabilities. build() passes the
 * builder to the protected constructor, which copies each builder field into a matching final
 * field. The extras list becomes a new array at that point. The int[] fields are assigned by
 * reference, so a config and its builder share the same size and range arrays, and writing into
 * one of those arrays later changes both. CameraDevice2.applyConfig reads these fields and turns
 * them into Camera.Parameters.
 */
package com.taobao.taopai.camera.v1;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Objects;

public class CameraConfig
{
    public final int previewMode;
    /**
     * A two-element array that CameraDevice2.applyConfig passes as the minimum and maximum to
     * Parameters.setPreviewFpsRange.
     */
    public final int[] previewFpsRange;
    public final int previewFormat;
    /**
     * Width at index 0 and height at index 1. CameraDevice2.needsPreviewRestart compares this
     * array by reference, so a new array holding equal values still counts as a change.
     */
    public final int[] previewSize;
    public final int pictureFormat;
    public final int[] pictureSize;
    public final int jpegQuality;
    public final int jpegThumbnailQuality;
    public final int[] jpegThumbnailSize;

    public final int displayOrientation;
    public final int pictureRotation;

    public final boolean recordingHint;

    /**
     * When smooth zoom is supported and the config is not a full one, CameraDevice2 reaches this
     * value through startSmoothZoom instead of Parameters.setZoom.
     */
    public final int zoom;

    public final int meteringMode;

    public final boolean lockExposure;

    public final boolean lockWhiteBalance;

    public final int contrast;

    public final int sharpness;

    public final int flashMode;

    public final int focusMode;
    /**
     * This value, not pictureRotation, is what applyConfig passes to Parameters.setRotation.
     */
    public final int rotation;
    public final int sceneMode;
    public final int antibanding;
    public final boolean videoStabilization;
    public final Object[] extras;

    /**
     * Called only through ConfigBuilder.build(). Arrays are shared with the builder rather than
     * copied.
     */
    protected CameraConfig(ConfigBuilder builder) {
        this.previewMode = builder.previewMode;
        this.previewFpsRange = builder.previewFpsRange;
        this.previewFormat = builder.previewFormat;
        this.previewSize = builder.previewSize;
        this.pictureFormat = builder.pictureFormat;
        this.pictureSize = builder.pictureSize;
        this.jpegQuality = builder.jpegQuality;
        this.jpegThumbnailQuality = builder.jpegThumbnailQuality;
        this.jpegThumbnailSize = builder.jpegThumbnailSize;

        this.displayOrientation = builder.displayOrientation;
        this.pictureRotation = builder.pictureRotation;

        this.recordingHint = builder.recordingHint;

        this.zoom = builder.zoom;

        this.meteringMode = builder.meteringMode;

        this.lockExposure = builder.lockExposure;

        this.lockWhiteBalance = builder.lockWhiteBalance;

        this.contrast = builder.contrast;

        this.sharpness = builder.sharpness;

        this.flashMode = builder.flashMode;

        this.focusMode = builder.focusMode;
        this.rotation = builder.rotation;
        this.sceneMode = builder.sceneMode;
        this.antibanding = builder.antibanding;
        this.videoStabilization = builder.videoStabilization;
        // ArrayList.toArray returns a new array, so extras added to the builder after build() do
        // not reach this config.
        this.extras = builder.extras.toArray();
    }

    /**
     * The fields are package-private, so code in this package can assign them directly, including
     * the fields that have no setter.
     */
    public static class ConfigBuilder
    {
        int previewMode;

        int[] previewFpsRange;

        int previewFormat;

        @NonNull
        int[] previewSize;

        int pictureFormat;

        @NonNull
        int[] pictureSize;

        int jpegQuality;

        int jpegThumbnailQuality;

        @NonNull
        int[] jpegThumbnailSize;

        int displayOrientation;

        int pictureRotation;

        boolean recordingHint;

        int zoom;

        int meteringMode;

        boolean lockExposure;

        boolean lockWhiteBalance;

        int contrast;

        int sharpness;

        int flashMode;

        int focusMode;

        int rotation;

        int sceneMode;

        int antibanding;

        boolean videoStabilization;

        /**
         * Final list, so every config built from this builder gets its own snapshot of the entries
         * present at build time.
         */
        final ArrayList<Object> extras = new ArrayList<>();

        /**
         * Seeds sizes, formats, JPEG settings and focus mode from the capability defaults. Every
         * field not assigned here starts at 0 or false.
         */
        public ConfigBuilder(CameraCapabilities capabilities)
        {
            this.previewSize = capabilities.defaultPreviewSize;
            this.previewFpsRange = capabilities.defaultPreviewFpsRange;
            this.previewFormat = capabilities.defaultPreviewFormat;
            this.previewMode = capabilities.defaultPreviewMode;

            this.pictureSize = capabilities.defaultPictureSize;
            this.pictureFormat = capabilities.defaultPictureFormat;

            this.jpegQuality = capabilities.defaultJpegQuality;
            this.jpegThumbnailQuality = capabilities.defaultJpegThumbnailQuality;
            this.jpegThumbnailSize = capabilities.defaultJpegThumbnailSize;

            this.focusMode = capabilities.defaultFocusMode;

            // Contrast, scene, metering, flash and sharpness start at an explicit 0.
            this.contrast = 0;

            this.sceneMode = 0;
            this.meteringMode = 0;
            this.flashMode = 0;
            this.sharpness = 0;
        }

        @NonNull
        public int[] getPreviewSize()
        {
            return previewSize;
        }

        public ConfigBuilder setPreviewSize(@NonNull int[] previewSize)
        {
            // A null size fails fast here with NullPointerException instead of failing later when
            // applyConfig indexes the array.
            Objects.requireNonNull(previewSize);
            this.previewSize = previewSize;
            return this;
        }



        /**
         * Passed unchanged to Camera.setDisplayOrientation each time the config is applied.
         */
        public ConfigBuilder setDisplayOrientation(int degrees){
            this.displayOrientation = degrees;
            return this;
        }

        public ConfigBuilder setPictureRotation(int rotation){
            this.pictureRotation = rotation;
            return this;
        }

        /**
         * Not checked for null; applyConfig reads pictureSize[0] and pictureSize[1], so a null
         * array fails there.
         */
        public ConfigBuilder setPictureSize(int[] pictureSize){
            this.pictureSize = pictureSize;
            return this;
        }

        public ConfigBuilder setJpegQuality(int jpegQuality){
            this.jpegQuality = jpegQuality;
            return this;
        }

        /** @see CameraConfig#focusMode */
        public int getFocusMode()
        {
            return focusMode;
        }

        /** @see CameraConfig#focusMode */
        public ConfigBuilder setFocusMode(int focusMode)
        {
            this.focusMode = focusMode;
            return this;
        }

        /**
         * A null argument is ignored and keeps the capability default, so callers can pass an
         * optional range straight through.
         */
        public ConfigBuilder setPreviewFpsRange(int[] fps)
        {
            if (null != fps) {
                this.previewFpsRange = fps;
            }
            return this;
        }

        /** @see CameraConfig#recordingHint */
        public boolean isRecordingHint()
        {
            return recordingHint;
        }

        /** @see CameraConfig#recordingHint */
        public ConfigBuilder setRecordingHint(boolean recordingHint)
        {
            this.recordingHint = recordingHint;
            return this;
        }

        /** @see CameraConfig#flashMode */
        public int getFlashMode()
        {
            return flashMode;
        }

        /** @see CameraConfig#flashMode */
        public ConfigBuilder setFlashMode(int flashMode)
        {
            this.flashMode = flashMode;
            return this;
        }

        /** @see CameraConfig#zoom */
        public int getZoom()
        {
            return zoom;
        }

        /**
         * Can be called more than once. Each call returns a new config, but all of them share the
         * builder's current arrays.
         */
        public CameraConfig build()
        {
            return new CameraConfig(this);
        }

        /** @see CameraConfig#zoom */
        public ConfigBuilder setZoom(int zoom)
        {
            this.zoom = zoom;
            return this;
        }
    }
}
