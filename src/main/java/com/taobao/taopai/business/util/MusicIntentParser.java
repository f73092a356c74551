/*
 * Extracts the MusicInfo a music picker puts in its result intent.
 */
package com.taobao.taopai.business.util;

import android.content.Intent;

import com.taobao.taopai.business.music2.request.list.MusicInfo;

/**
 * Reads the music pickers' result ("music_info").
 */
public class MusicIntentParser {

    /**
     * Null when the extra is absent; a null intent throws.
     */
    public static MusicInfo parseMusicInfo(Intent data) {
        return (MusicInfo) data.getSerializableExtra("music_info");
    }
}
