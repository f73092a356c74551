/*
 * Loads one category's music list page by page, and supplies that category's name, tracking
 * parameters and page name to the shared MusicListPresenter logic. Likes are toggled in memory.
 * For example, an item with hasLike true becomes false, and only that row's position is redrawn
 * rather than the whole list.
 */
package com.taobao.taopai.business.music.subtype;

import android.content.Context;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.music.list.MusicListPresenter;
import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.material.bean.MusicCategoryBean;

import java.util.Map;

import app.support.MusicCategoryHelper;

class MusicSubTypeListPresenter extends MusicListPresenter {

    private MusicCategoryBean category;

    public MusicSubTypeListPresenter(Context context, MusicCategoryBean category,
                                     TaopaiParams params) {
        super(context, params);
        this.category = category;    }

    @Override
    protected void loadData() {
        // Loads the current pageIndex for this category's id (the category goes first).
        musicRequestModel.requestMusicList(category.id, pageIndex, 200, this);
    }

    @Override
    protected String getCategory() {
        return category.name;
    }

    @Override
    protected void onLikeUpdated(int position, MusicInfo data) {
        data.hasLike = !data.hasLike;
        listAdapter.notifyItemChanged(position);
    }

    @Override
    protected Map<String, String> getTrackParams() {
        // Tracking parameters come from the category object, so events from this list carry that
        // category's data.
        return MusicCategoryHelper.buildCategoryParams(category);
    }

    @Override
    protected String getPageType() {
        return "Page_VideoClassMusic";
    }
}
