/*
 * Lets a caller switch the music tab between its recommend and like modes.
 */
package com.taobao.taopai.business.music.tab;

public interface MusicTabMode {
    void switchToRecommend();

    void switchToLike();
}
