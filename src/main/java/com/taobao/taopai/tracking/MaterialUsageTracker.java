package com.taobao.taopai.tracking;

/**
 * Told by the compositor each time it takes up a kind of material from the project.
 */
public interface MaterialUsageTracker {
    void onEffectUsed();

    void onEditableMaterialUsed();

    void onTextUsed();

    void onFilterUsed();

    void onStickerUsed();

    void onBeautyUsed();

    void onFaceUsed();
}
