package com.taobao.taopai.business.share.imgpicker;

import java.util.ArrayList;

/**
 * What the image picker is opened with: single or multiple choice, the crop of the chosen image
 * (ratio and output size), where the crop is saved, and the request code of the result.
 */
public class ImageConfig {

    private final ImageLoader loader;
    private final boolean multiSelect;
    private final boolean cropEnabled;
    private final boolean cropSelection;
    private final int cropRatioX;
    private final int cropRatioY;
    private final int outputWidth;
    private final int outputHeight;
    private final int requestCode;
    private final String saveDirectory;
    private final ArrayList<String> selectedPaths = new ArrayList<>();

    private ImageConfig(Builder builder) {
        loader = builder.loader;
        multiSelect = builder.multiSelect;
        cropEnabled = builder.cropEnabled;
        cropSelection = builder.cropSelection;
        cropRatioX = builder.cropRatioX;
        cropRatioY = builder.cropRatioY;
        outputWidth = builder.outputWidth;
        outputHeight = builder.outputHeight;
        requestCode = builder.requestCode;
        saveDirectory = builder.saveDirectory;
    }

    public ImageLoader getImageLoader() {
        return loader;
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    /**
     * True once a crop ratio is given: the chosen image is then held to the size the crop page
     * takes.
     */
    public boolean isCropEnabled() {
        return cropEnabled;
    }

    /**
     * False when the caller crops the image itself (closeCrop): the picker returns it uncropped.
     */
    public boolean shouldCropSelection() {
        return cropSelection;
    }

    public int getCropRatioX() {
        return cropRatioX;
    }

    public int getCropRatioY() {
        return cropRatioY;
    }

    public int getOutputWidth() {
        return outputWidth;
    }

    public int getOutputHeight() {
        return outputHeight;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public String getSaveDirectory() {
        return saveDirectory;
    }

    public ArrayList<String> getSelectedPaths() {
        return selectedPaths;
    }

    public static class Builder {
        private final ImageLoader loader;
        private boolean multiSelect = true;
        private boolean cropEnabled;
        private boolean cropSelection = true;
        private int cropRatioX = 1;
        private int cropRatioY = 1;
        private int outputWidth = -1;
        private int outputHeight = -1;
        private int requestCode;
        private String saveDirectory = "/taopai/image";

        public Builder(ImageLoader loader) {
            this.loader = loader;
        }

        public Builder singleSelect() {
            multiSelect = false;
            return this;
        }

        public Builder closeCrop() {
            cropSelection = false;
            return this;
        }

        public Builder requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        /**
         * A crop of ratioX:ratioY, saved at outputWidth x outputHeight (-1 keeps the cropped
         * size).
         */
        public Builder crop(int ratioX, int ratioY, int outputWidth, int outputHeight) {
            cropEnabled = true;
            cropRatioX = ratioX;
            cropRatioY = ratioY;
            this.outputWidth = outputWidth;
            this.outputHeight = outputHeight;
            return this;
        }

        public ImageConfig build() {
            return new ImageConfig(this);
        }
    }
}
