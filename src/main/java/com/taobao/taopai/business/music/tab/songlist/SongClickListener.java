package com.taobao.taopai.business.music.tab.songlist;

import com.taobao.taopai.material.bean.MusicCategoryBean;

/**
 * A tap on a song list of the recommend tab.
 */
interface SongClickListener {
    void onSongClick(int position, MusicCategoryBean data);
}
