// Stand-in for the Pissarro photo editor's options: which tools it offers, the crop ratio and the output quality.
package com.taobao.android.pissarro.external;

public class Config {
    private boolean multiple;
    private AspectRatio aspectRatio;
    private int definitionMode;
    private boolean enableClip;
    private boolean enableFilter;
    private boolean enableGraffiti;
    private boolean enableMosaic;
    private boolean enablePosture;
    private boolean enableSticker;

    public static class Builder {
        private final Config config = new Config();

        public Builder setMultiple(boolean multiple) { config.multiple = multiple; return this; }
        public Builder setAspectRatio(AspectRatio ratio) { config.aspectRatio = ratio; return this; }
        public Builder setDefinitionMode(int mode) { config.definitionMode = mode; return this; }
        public Builder setEnableClip(boolean enable) { config.enableClip = enable; return this; }
        public Builder setEnableFilter(boolean enable) { config.enableFilter = enable; return this; }
        public Builder setEnableGraffiti(boolean enable) { config.enableGraffiti = enable; return this; }
        public Builder setEnableMosaic(boolean enable) { config.enableMosaic = enable; return this; }
        public Builder setEnablePosture(boolean enable) { config.enablePosture = enable; return this; }
        public Builder setEnableSticker(boolean enable) { config.enableSticker = enable; return this; }

        public Config build() {
            return config;
        }
    }
}
