// Stand-in for the image strategy config (com.taobao.tao.image.ImageStrategyConfig): the business name and id a TUrlImageView loads under, with the URL options (large format, cut type, size limit, quality) its builder a_2 sets.
package com.taobao.tao.image;

import com.taobao.tao.util.TaobaoImageUrlStrategy;

public class ImageStrategyConfig {
    public final String bizName;
    public final int bizId;
    public Boolean useXL;
    public TaobaoImageUrlStrategy.CutType cutType;
    public SizeLimitType sizeLimitType = SizeLimitType.ALL_LIMIT;
    public TaobaoImageUrlStrategy.ImageQuality imageQuality;

    private ImageStrategyConfig(String bizName, int bizId) {
        this.bizName = bizName;
        this.bizId = bizId;
    }

    /** Which side of the view bounds the requested image size. */
    public enum SizeLimitType {
        ALL_LIMIT,
        WIDTH_LIMIT,
        HEIGHT_LIMIT
    }

    public static a_2 a(String bizName) {
        return new a_2(bizName, 0);
    }

    public static a_2 a(String bizName, int bizId) {
        return new a_2(bizName, bizId);
    }

    /** Builder of a config. */
    public static class a_2 {
        private final ImageStrategyConfig config;

        a_2(String bizName, int bizId) {
            config = new ImageStrategyConfig(bizName, bizId);
        }

        public a_2 b(boolean useXL) {
            config.useXL = useXL;
            return this;
        }

        public a_2 a(TaobaoImageUrlStrategy.CutType cutType) {
            config.cutType = cutType;
            return this;
        }

        public a_2 a(SizeLimitType sizeLimitType) {
            config.sizeLimitType = sizeLimitType;
            return this;
        }

        public a_2 a(TaobaoImageUrlStrategy.ImageQuality imageQuality) {
            config.imageQuality = imageQuality;
            return this;
        }

        public ImageStrategyConfig a() {
            return config;
        }
    }

    public static Builder newBuilderWithName(String bizName, int bizId) {
        return new Builder(bizName, bizId);
    }

    public static class Builder {
        private final String bizName;
        private final int bizId;

        Builder(String bizName, int bizId) {
            this.bizName = bizName;
            this.bizId = bizId;
        }

        public ImageStrategyConfig build() {
            return new ImageStrategyConfig(bizName, bizId);
        }
    }
}
