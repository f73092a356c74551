/*
 * Runs the recommended-songs section of the recommend tab. Songs come from a RecommendMusicLoader,
 * either at once from the launching intent or after loadCategory requests the sticky category, and
 * onLoaded appends them to the adapter. The section hides itself whenever it ends up with no
 * songs. Its list view is built in createListView, and exposure checks start on resume and are
 * cancelled on pause.
 */
package com.taobao.taopai.business.music.tab.recommend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.music.list.MusicListAdapter;
import com.taobao.taopai.business.music.list.MusicListDisplay;
import com.taobao.taopai.business.music.list.MusicListPresenter;
import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.material.bean.MusicListBean;
import com.taobao.taopai.material.request.musiclist.MusicListCallback;

import java.util.List;

import app.support.DensityUtils;

public class MusicRecommendController extends MusicListPresenter implements MusicListCallback {

    private MusicVideoRecommendView recommendView;
    private RecommendMusicLoader loader;

    public MusicRecommendController(Context context, TaopaiParams taopaiParams, Intent intent) {
        super(context, taopaiParams);
        // When the intent carries songs, they are delivered to onLoaded while this constructor is
        // still running.
        loader = new RecommendMusicLoader(intent, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        recommendView.checkExposure();
    }

    @Override
    public void onPause() {
        super.onPause();
        recommendView.cancelCheckExposure();
    }

    @Override
    protected void loadData() {

    }

    public void loadCategory(int requestId) {
        // With a negative id nothing is requested. The section stays visible only if intent songs
        // were already loaded.
        if (requestId >= 0) {
            if (listAdapter.getItemCount() == 0) {
                recommendView.showLoading();
            }
            loader.requestMusicList(requestId);
        } else {
            if (listAdapter.getItemCount() == 0) {
                recommendView.setVisibility(View.GONE);
            } else {
                recommendView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected MusicListDisplay createListView() {
        // Each item's width is the screen width in pixels minus a dimension resource.
        listAdapter = new MusicListAdapter(DensityUtils.getScreenWidth(
                (Activity) context) - (int) context.getResources().getDimension(2131166221),
                itemListener, likeListener);
        recommendView = new MusicVideoRecommendView(this.context, listAdapter, this);
        // listView points at the same view, so calls made through listView reach this grid.
        listView = recommendView;
        return recommendView;
    }

    @Override
    protected void onLikeUpdated(int position, MusicInfo item) {
        // Unlike the like tab, an un-liked song stays in place here; only its row is redrawn.
        item.hasLike = !item.hasLike;
        listAdapter.notifyItemChanged(position);
    }

    @Override
    protected String getPageType() {
        return "Page_VideoMusic";
    }

    @Override
    public View getView() {
        return recommendView;
    }


    @Override
    public void onLoaded(MusicListBean musicListInfoBean) {
        List<MusicInfo> musicInfoList = musicListInfoBean.getMusicInfoList();
        if (musicInfoList != null && !musicInfoList.isEmpty()) {
            recommendView.setVisibility(View.VISIBLE);
            recommendView.showContent();
            // Songs are appended rather than replaced, so intent songs and the category's songs
            // end up in one list.
            listAdapter.appendMusicList(musicInfoList);
        } else if (listAdapter.getItemCount() == 0) {
            recommendView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure(String code, String message) {
        // A failed request hides the section only when it holds no songs yet, so intent songs stay
        // visible.
        recommendView.setVisibility(listAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
    }
}
