package com.taobao.taopai.business.music.tab.more;

import android.content.Context;
import android.view.View;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.music.list.MusicListPresenter;
import com.taobao.taopai.business.music2.request.list.MusicInfo;

/**
 * The recommend tab's "more music": every song, page by page as the tab scrolls down, under its
 * title.
 */
public class MusicMoreController extends MusicListPresenter {
    private final MusicMoreListView moreView;

    public MusicMoreController(Context context, TaopaiParams params) {
        super(context, params);
        moreView = new MusicMoreListView(context, (View) listView);
    }

    @Override
    public View getView() {
        return moreView;
    }

    @Override
    protected void loadData() {
        // category 0 is every song
        musicRequestModel.requestMusicList(0, pageIndex, PAGE_SIZE, this);
    }

    @Override
    protected String getPageType() {
        return "Page_VideoMusic";
    }

    @Override
    protected void onLikeUpdated(int position, MusicInfo music) {
        music.hasLike = !music.hasLike;
        listAdapter.notifyItemChanged(position);
    }
}
