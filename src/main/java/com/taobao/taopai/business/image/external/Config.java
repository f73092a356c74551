package com.taobao.taopai.business.image.external;

import java.util.Collections;
import java.util.List;

/**
 * What the image editor offers for one launch: the tools (filter, sticker, graffiti, mosaic, edit,
 * tag, cut, goods), how many images may be picked, the biz scene and type, and the crop ratio.
 */
public class Config {

    private final int type;
    private final boolean multipleSelection;
    private final boolean filterEnabled;
    private final boolean graffitiEnabled;
    private final boolean mosaicEnabled;
    private final boolean stickerEnabled;
    private final boolean backgroundImageEnabled;
    private final boolean editEnabled;
    private final boolean tagEnabled;
    private final boolean cutEnabled;
    private final boolean goodsEnabled;
    private final int maxCount;
    private final int minCount;
    private final int maxStickerCount;
    private final int maxTextLength;
    private final String bizScene;
    private final String bizType;
    private final AspectRatio aspectRatio;
    private int editMode;
    private boolean clipMode;

    private Config(Builder builder) {
        type = builder.type;
        multipleSelection = builder.multipleSelection;
        filterEnabled = builder.filterEnabled;
        graffitiEnabled = builder.graffitiEnabled;
        mosaicEnabled = builder.mosaicEnabled;
        stickerEnabled = builder.stickerEnabled;
        backgroundImageEnabled = builder.backgroundImageEnabled;
        editEnabled = builder.editEnabled;
        tagEnabled = builder.tagEnabled;
        cutEnabled = builder.cutEnabled;
        goodsEnabled = builder.goodsEnabled;
        maxCount = builder.maxCount;
        minCount = builder.minCount;
        maxStickerCount = builder.maxStickerCount;
        maxTextLength = builder.maxTextLength;
        bizScene = builder.bizScene;
        bizType = builder.bizType;
        aspectRatio = builder.aspectRatio;
    }

    /** The gallery's edit mode; 2 offers the original-picture switch. No builder call sets it. */
    public int getEditMode() {
        return editMode;
    }

    /** A single pick goes to the clip page rather than the editor. No builder call sets it. */
    public boolean isClipMode() {
        return clipMode;
    }

    /** A gif is handed on as its file (a decode would keep one frame only). */
    public boolean shouldCopyGif() {
        return true;
    }

    /** The crop works on bitmaps, so every device can use it. */
    public boolean isClipSupported() {
        return true;
    }

    /** A scene given by the caller (its own edit switch applies). */
    public boolean isBizEditScene() {
        return bizScene != null && !bizScene.isEmpty();
    }

    /** 1 is the image editor proper (it switches the manager's image mode on). */
    public int getType() {
        return type;
    }

    public boolean isMultiSelect() {
        return multipleSelection;
    }

    public boolean isFilterEnabled() {
        return filterEnabled;
    }

    public boolean isGraffitiEnabled() {
        return graffitiEnabled;
    }

    public boolean isMosaicEnabled() {
        return mosaicEnabled;
    }

    public boolean isStickerEnabled() {
        return stickerEnabled;
    }

    public boolean isEditEnabled() {
        return editEnabled;
    }

    public boolean isTagEnabled() {
        return tagEnabled;
    }

    public boolean isCutEnabled() {
        return cutEnabled;
    }

    public boolean isGoodsEnabled() {
        return goodsEnabled;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public int getMinCount() {
        return minCount;
    }

    public int getMaxStickerCount() {
        return maxStickerCount;
    }

    public int getMaxPasterCount() {
        return maxStickerCount;
    }

    public int getMaxTextLength() {
        return maxTextLength;
    }

    /**
     * The sticker group ids the mapping-file loader picks from. This version configures none, so
     * the loader's mapping path lists no group; the service path does not read them.
     */
    public List<String> getPasterSource() {
        return Collections.emptyList();
    }

    public String getBizScene() {
        return bizScene;
    }

    public String getBizType() {
        return bizType;
    }

    /** Null when the crop is free. */
    public AspectRatio getAspectRatio() {
        return aspectRatio;
    }

    public static class Builder {
        private int type;
        private boolean multipleSelection;
        private boolean filterEnabled = true;
        private boolean graffitiEnabled = true;
        private boolean mosaicEnabled = true;
        private boolean stickerEnabled = true;
        private boolean backgroundImageEnabled;
        private boolean editEnabled = true;
        private boolean tagEnabled = true;
        private boolean cutEnabled = true;
        private boolean goodsEnabled;
        private int maxCount = 9;
        private int minCount = 1;
        private int maxStickerCount = 10;
        private int maxTextLength;
        private String bizScene;
        private String bizType;
        private AspectRatio aspectRatio;

        public Builder setMultipleSelection(boolean multipleSelection) {
            this.multipleSelection = multipleSelection;
            return this;
        }

        public Builder enableFilter(boolean enable) {
            filterEnabled = enable;
            return this;
        }

        public Builder enableGraffiti(boolean enable) {
            graffitiEnabled = enable;
            return this;
        }

        public Builder enableMosaic(boolean enable) {
            mosaicEnabled = enable;
            return this;
        }

        public Builder enableSticker(boolean enable) {
            stickerEnabled = enable;
            return this;
        }

        public Builder enableBackgroundImage(boolean enable) {
            backgroundImageEnabled = enable;
            return this;
        }

        public Builder enableEdit(boolean enable) {
            editEnabled = enable;
            return this;
        }

        public Builder enableTag(boolean enable) {
            tagEnabled = enable;
            return this;
        }

        public Builder enableCut(boolean enable) {
            cutEnabled = enable;
            return this;
        }

        public Builder enableGoods(boolean enable) {
            goodsEnabled = enable;
            return this;
        }

        public Builder setMaxCount(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        public Builder setMinCount(int minCount) {
            this.minCount = minCount;
            return this;
        }

        public Builder setBizScene(String bizScene) {
            this.bizScene = bizScene;
            return this;
        }

        public Builder setBizType(String bizType) {
            this.bizType = bizType;
            return this;
        }

        public Builder setMaxTextLength(int maxTextLength) {
            this.maxTextLength = maxTextLength;
            return this;
        }

        public Config build() {
            return new Config(this);
        }
    }
}
