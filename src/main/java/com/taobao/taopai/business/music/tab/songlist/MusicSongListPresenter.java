/*
 * Drives the horizontal song-list section. It owns an ItemAdapter whose tiles are
 * MusicSongItemView instances that call back into this presenter, and the MusicSongListView that
 * hosts the adapter and sends exposure events here. showSongs either loads the adapter or hides
 * the section. A tile tap opens the category page for that bean through the router and reports the
 * click. Each exposure event reports the exposed item with its category parameters.
 */
package com.taobao.taopai.business.music.tab.songlist;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.taobao.taopai.base.PagePresenter;
import com.taobao.taopai.business.bizrouter.BizRouterManager;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.util.RouteUrls;
import com.taobao.taopai.business.view.ExposureDetectRecyclerView;
import com.taobao.taopai.material.bean.MusicCategoryBean;

import java.util.List;

import app.support.ItemAdapter;
import app.support.ItemView;
import app.support.MusicCategoryHelper;
import app.support.MusicReporter;

public class MusicSongListPresenter extends PagePresenter implements SongClickListener, ExposureDetectRecyclerView.OnItemExposureListener {

    private MusicSongListView listView;
    private ItemAdapter<MusicCategoryBean> adapter;
    private TaopaiParams params;

    public MusicSongListPresenter(Context context, TaopaiParams params) {
        super(context);
        this.params = params;
        // Every tile the adapter creates gets this presenter as its click listener.
        adapter = new ItemAdapter<>((context1)-> createItemView(context1));
        listView = new MusicSongListView(context, adapter, this);
    }

    private ItemView createItemView(Context context) {
        return new MusicSongItemView(context, this);
    }

    @Override
    public View getView() {
        return listView;
    }

    @Override
    public void onSongClick(int position, MusicCategoryBean data) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("tp_music_category", data);
        bundle.putSerializable("taopai_enter_param", params);
        // The presenter's context is cast to Activity, so it must have been created with one. The
        // bean and the entry parameters travel in the bundle.
        BizRouterManager.getInstance((Activity) context).openForResultWithTag(RouteUrls.MUSIC_CATEGORY,
                bundle,
                5,
                "musicCategory");

        MusicReporter.reportCategoryExposure("Page_VideoMusic", position, params, "Playlist_Selected", data);
    }

    public void showSongs(List<MusicCategoryBean> songs) {
        // Null or empty input hides the whole section, title included, and leaves the adapter's
        // earlier items unchanged.
        if (songs == null || songs.isEmpty()) {
            listView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.VISIBLE);
            adapter.setItems(songs);
        }
    }

    @Override
    public void onItemExposed(RecyclerView recyclerView, int position) {
        // Positions outside the adapter's current range are ignored, so getItem is only called
        // with a valid index.
        if (position >= 0 && position < adapter.getItemCount()) {
            MusicReporter.reportPlaylistExposure(position, MusicCategoryHelper.buildCategoryParams(adapter.getItem(position)), params);
        }
    }
}
