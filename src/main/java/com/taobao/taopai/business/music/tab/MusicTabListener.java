package com.taobao.taopai.business.music.tab;

/**
 * Told when a music's like changed on another tab, so every list shows the same.
 */
public interface MusicTabListener {
    void updateLikeStatus(String musicId, boolean hasLike);
}
