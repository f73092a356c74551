/*
 * Shows the user's liked songs as a paged list. Each page from requestLoveList is appended to the
 * shared adapter. A song is dropped from the list as soon as it is un-liked, and the empty view
 * appears once the last one is gone. stopPlaying reloads the list from page 1.
 */
package com.taobao.taopai.business.music.tab;

import android.content.Context;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.music.list.MusicListPresenter;
import com.taobao.taopai.business.music2.request.list.MusicInfo;

import java.util.List;

class LikeMusicList extends MusicListPresenter {

    public LikeMusicList(Context context, TaopaiParams taopaiParams) {
        super(context, taopaiParams);
    }

    @Override
    protected void appendList(List<MusicInfo> list) {
        listAdapter.appendMusicListAndRefresh(list);
    }

    @Override
    protected String getPageType() {
        return "Page_VideoMusic";
    }

    @Override
    protected void onLikeUpdated(int position, MusicInfo item) {
        // The flag is flipped rather than set, so each like event toggles it. Only the change to
        // not-liked removes the row; a like that turns back on leaves the list as it is.
        item.hasLike = !item.hasLike;
        if (!item.hasLike) {
            listAdapter.removeMusic(item);
            // When the removed song was the last row, the empty view is shown instead of a blank
            // list.
            if (listAdapter.getItemCount() == 0) {
                listView.showEmpty();
            }
        }
    }

    @Override
    protected void loadData() {
        // Uses whatever pageIndex currently holds, unlike fetchMusicUrl, which always starts again
        // at page 1.
        musicRequestModel.requestLoveList(pageIndex, this);
    }

    public void stopPlaying() {
        // The loading view appears only when nothing is listed yet, so songs already shown stay
        // visible while the reload runs.
        if (listAdapter.getItemCount() == 0) {
            listView.showLoading();
        }
        fetchMusicUrl();
    }

    private void fetchMusicUrl() {
        pageIndex = 1;
        musicRequestModel.requestLoveList(pageIndex, this);
    }
}
