/*
 * RecyclerView adapter over a list of MusicInfo, where each row is a MusicItemView that gets both
 * listeners and is bound with its position and item. setMusicList replaces the list, the two
 * append methods grow it and removeMusic shrinks it. Each change is followed by the matching
 * RecyclerView notification so the rows match the list. A fixed row width, set only by the
 * three-argument constructor, is applied to every row created.
 */
package com.taobao.taopai.business.music.list;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.taobao.taopai.business.music2.request.list.MusicInfo;

import java.util.ArrayList;
import java.util.List;

import app.support.MusicLikeListener;
import app.support.MusicItemListener;

public class MusicListAdapter extends RecyclerView.Adapter {
    /**
     * Starts as an empty mutable list, so the append methods and getItemCount work before any
     * setMusicList call.
     */
    private List<MusicInfo> musicList = new ArrayList<>();
    private MusicItemListener itemListener;
    private MusicLikeListener actionListener;
    /**
     * Stays 0 with the two-argument constructor, so onCreateViewHolder leaves rows with their
     * default layout params.
     */
    private int itemWidth;

    public MusicListAdapter(int itemWidth, MusicItemListener listener, MusicLikeListener actionListener) {
        this.itemWidth = itemWidth;
        this.itemListener = listener;
        this.actionListener = actionListener;
    }

    public MusicListAdapter(MusicItemListener listener, MusicLikeListener actionListener) {
        this.itemListener = listener;
        this.actionListener = actionListener;
    }

    public void setMusicList(List<MusicInfo> musicList) {
        // Stores the caller's list by reference; later appends call addAll on that same list, so
        // it must be mutable.
        this.musicList = musicList;
        notifyDataSetChanged();
    }

    public void appendMusicList(List<MusicInfo> musicList) {
        // The start index is read before addAll so the inserted range begins at the old end. For
        // example, 20 items plus 10 new ones notifies positions 20 to 29.
        int start = this.musicList.size();
        this.musicList.addAll(musicList);
        notifyItemRangeInserted(start, musicList.size());
    }

    public void appendMusicListAndRefresh(List<MusicInfo> musicList) {
        // Same append as above, but every row is redrawn instead of only the new range.
        this.musicList.addAll(musicList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        MusicItemView musicItemView = new MusicItemView(viewGroup.getContext(), itemListener, actionListener);
        // Only a positive width is applied; the height always wraps its content.
        if (itemWidth > 0) {
            musicItemView.setLayoutParams(new AbsListView.LayoutParams(
                    itemWidth, AbsListView.LayoutParams.WRAP_CONTENT));
        }
        return new MusicItemViewHolder(musicItemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // Every holder made by onCreateViewHolder is a MusicItemViewHolder, so this check passes
        // for all of them.
        if (viewHolder instanceof MusicItemViewHolder) {
            ((MusicItemViewHolder) viewHolder).musicItemView.bindData(i, musicList.get(i));
        }
    }

    public MusicInfo getMusic(int position) {
        // A position at or past the end returns null instead of throwing.
        if (position >= musicList.size()) {
            return null;
        }
        return musicList.get(position);
    }

    public void removeMusic(MusicInfo musicInfo) {
        // The index is taken before removal so notifyItemRemoved gets the row's old position.
        // Matching uses equals and removes the first match; an item not in the list changes
        // nothing.
        if (musicList.contains(musicInfo)) {
            int position = musicList.indexOf(musicInfo);
            musicList.remove(musicInfo);
            notifyItemRemoved(position);
        }
    }

    @Override
    public int getItemCount() {
        return musicList.size();
    }

    private class MusicItemViewHolder extends RecyclerView.ViewHolder {
        MusicItemView musicItemView;

        public MusicItemViewHolder(MusicItemView view) {
            super(view);
            musicItemView = view;
        }
    }
}
