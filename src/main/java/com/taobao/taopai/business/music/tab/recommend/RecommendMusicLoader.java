/*
 * Supplies recommended songs to a MusicListCallback from two sources: a list serialized into the
 * launching intent, which is delivered during construction, and a network request for the first
 * page of one category. Each song's dataFrom is tagged with its source before the callback sees
 * it.
 */
package com.taobao.taopai.business.music.tab.recommend;

import android.content.Intent;

import com.taobao.taopai.material.bean.MusicListBean;
import com.taobao.taopai.material.request.musiclist.MusicListCallback;
import com.taobao.taopai.material.request.musiclist.MusicListParams;
import com.taobao.taopai2.material.musicdetail.MusicItemBean;

import java.util.ArrayList;
import java.util.List;

import app.support.RequestSender;

class RecommendMusicLoader {

    private MusicListCallback callback;

    public RecommendMusicLoader(Intent intent, MusicListCallback callback) {
        this.callback = callback;
        loadFromIntent(intent);
    }

    void requestMusicList(int categoryId) {
        // The page is fixed at 1, so each call fetches only the category's first page. Each call
        // also makes a new RequestSender.
        new RequestSender().sendRequest(new MusicListParams(categoryId, 1), new MusicListCallback() {
            @Override
            public void onLoaded(MusicListBean musicListInfoBean) {
                if (musicListInfoBean == null || musicListInfoBean.module == null) {
                    // A null reply or null module is reported as a failure with an empty code, so
                    // the caller handles it the same way as a request error.
                    callback.onFailure("", "data is empty");
                    return;
                }
                for (MusicItemBean musicItemBean : musicListInfoBean.module) {
                    musicItemBean.dataFrom = "operate";
                }
                callback.onLoaded(musicListInfoBean);
            }

            @Override
            public void onFailure(String code, String message) {
                callback.onFailure(code, message);
            }
        });
    }

    private void loadFromIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // The unchecked cast requires the extra to hold MusicItemBean items.
        List<MusicItemBean> musicList = (List<MusicItemBean>) intent.getSerializableExtra("recommend_music_list");
        if (musicList == null || musicList.isEmpty()) {
            return;
        }
        for (MusicItemBean musicItemBean : musicList) {
            musicItemBean.dataFrom = "recommend";
        }
        MusicListBean musicListBean = new MusicListBean();
        // This cast requires the extra to be an ArrayList; any other List type throws
        // ClassCastException here.
        musicListBean.module = (ArrayList<MusicItemBean>) musicList;
        callback.onLoaded(musicListBean);
    }
}
