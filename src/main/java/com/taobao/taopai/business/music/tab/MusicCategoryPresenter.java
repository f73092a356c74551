/*
 * Builds the recommend tab page, which stacks four sections into one MusicRecommendView:
 * recommended songs, song lists, category types and a list of more songs. Construction creates
 * every section controller and then starts the category request. When the loader answers, the
 * sticky id goes to the recommend section and the two lists go to the song-list and type sections;
 * an error swaps in a retry view that repeats the same request. Lifecycle calls fan out to all
 * four controllers, while scroll and like events reach only the more and recommend sections.
 */
package com.taobao.taopai.business.music.tab;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.taobao.taopai.base.PagePresenter;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.music.tab.more.MusicMoreController;
import com.taobao.taopai.business.music.tab.recommend.MusicRecommendController;
import com.taobao.taopai.business.music.tab.songlist.MusicSongListPresenter;
import com.taobao.taopai.material.bean.MusicCategoryBean;

import java.util.List;

public class MusicCategoryPresenter extends PagePresenter implements MusicTabListener, MusicCategoryLoader.CategoryCallback {

    private MusicCategoryLoader categoryLoader;
    private MusicRecommendController recommendController;
    private MusicSongListPresenter songListController;
    /**
     * The fully qualified name is needed because this class has the same simple name but lives in
     * the music.type package.
     */
    private com.taobao.taopai.business.music.type.MusicCategoryPresenter typeController;
    private MusicMoreController moreController;
    private MusicRecommendView recommendView;
    private TaopaiParams params;

    public MusicCategoryPresenter(Context context, TaopaiParams taopaiParams, Intent intent) {
        super(context);
        initViews(taopaiParams, intent);
    }

    private void initViews(TaopaiParams taopaiParams, Intent intent) {
        params = taopaiParams;
        categoryLoader = new MusicCategoryLoader(this);
        recommendController = new MusicRecommendController(context, taopaiParams, intent);
        songListController = new MusicSongListPresenter(context, taopaiParams);
        typeController = new com.taobao.taopai.business.music.type.MusicCategoryPresenter(context, taopaiParams);
        moreController = new MusicMoreController(context, taopaiParams);
        // Every controller must be built before this line, because the view takes their four views
        // in this order.
        recommendView = new MusicRecommendView(context, recommendController.getView(),
                songListController.getView(), typeController.getView(), moreController.getView());
        // Issued only after every field is assigned, since onCategoriesLoaded and onError use
        // recommendView and the controllers.
        categoryLoader.loadCategories(taopaiParams.bizScene);
    }

    @Override
    public void onCategoriesLoaded(int requestId, List<MusicCategoryBean> songsList, List<MusicCategoryBean> typeList) {
        recommendView.showContentView();
        // A requestId of -1 means there was no sticky entry or no data at all.
        recommendController.loadCategory(requestId);
        songListController.showSongs(songsList);
        typeController.showCategories(typeList);
    }

    @Override
    public void onError(String code, String message) {
        // The retry reads params.bizScene, which initViews saved, so it asks again for the same
        // scene.
        recommendView.showErrorView(this::retry);
    }

    private void retry() {
        categoryLoader.loadCategories(params.bizScene);
    }

    @Override
    public View getView() {
        return recommendView;
    }

    @Override
    public void startLoading() {
        moreController.startLoading();
        recommendController.startLoading();
        songListController.startLoading();
        typeController.startLoading();
    }

    @Override
    public void onDestroy() {
        moreController.onDestroy();
        recommendController.onDestroy();
        songListController.onDestroy();
        typeController.onDestroy();
    }

    @Override
    public void onPause() {
        moreController.onPause();
        recommendController.onPause();
        songListController.onPause();
        typeController.onPause();
    }

    @Override
    public void onResume() {
        moreController.onResume();
        recommendController.onResume();
        songListController.onResume();
        typeController.onResume();
    }

    public void onScrollBottom() {
        moreController.loadNextPage();
    }

    public void onScrollTop() {
        moreController.checkExposure();
    }

    public boolean hasContent() {
        // Only the more and recommend sections are asked whether likes changed.
        return moreController.isLikeChanged() || recommendController.isLikeChanged();
    }

    @Override
    public void updateLikeStatus(String musicId, boolean hasLiked) {
        // MusicTabPresenter registers this object as LikeMusicList's tab listener, so like changes
        // made in the like tab reach the two sections that show individual songs through here.
        moreController.updateLikeStatus(musicId, hasLiked);
        recommendController.updateLikeStatus(musicId, hasLiked);
    }
}
