// Stand-in for the image strategy config: the business name and id a TUrlImageView loads under.
package com.taobao.tao.image;

public class ImageStrategyConfig {
    public final String bizName;
    public final int bizId;

    private ImageStrategyConfig(String bizName, int bizId) {
        this.bizName = bizName;
        this.bizId = bizId;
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
