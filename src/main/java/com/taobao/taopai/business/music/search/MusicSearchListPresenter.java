/*
 * Keeps the query in keyword and loads pages of search results through the base presenter's paging
 * fields. search() resets paging, clears the list and loads the first page. Later loads reuse the
 * stored keyword with whatever pageIndex the base class has moved to.
 */
package com.taobao.taopai.business.music.search;

import android.content.Context;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.music.list.MusicListPresenter;
import com.taobao.taopai.business.music2.request.list.MusicInfo;

/**
 * Result list of the music search. Written from MusicSearchPresenter's calls (search, clearList,
 * loadNextPage, isLikeChanged); a new query starts again from page 1.
 */
public class MusicSearchListPresenter extends MusicListPresenter {

    private String keyword;

    public MusicSearchListPresenter(Context context, TaopaiParams params) {
        super(context, params);
    }

    public void search(String query) {
        keyword = query;
        // Resets paging before clearing and loading, so a new query always starts again from page
        // 1.
        pageIndex = 1;
        clearList();
        loadData();
    }

    @Override
    protected void loadData() {
        // Makes a load before the first search() a no-op.
        if (keyword == null) {
            return;
        }
        musicRequestModel.searchMusic(keyword, pageIndex, PAGE_SIZE, this);
    }

    @Override
    protected String getPageType() {
        return "Page_VideoMusicSearch";
    }

    @Override
    protected void onLikeUpdated(int position, MusicInfo music) {
        // Flips the flag locally and redraws only that row.
        music.hasLike = !music.hasLike;
        listAdapter.notifyItemChanged(position);
    }
}
