package com.taobao.taopai.business.music.tab;

/**
 * Told when a music's like changed on another tab, so every list shows the same, and (from the
 * tab titles) when the user switches between the recommend and like tabs. Each side overrides
 * what it handles.
 */
public interface MusicTabListener {
    default void updateLikeStatus(String musicId, boolean hasLike) {
    }

    default void switchToRecommend() {
    }

    default void switchToLike() {
    }
}
