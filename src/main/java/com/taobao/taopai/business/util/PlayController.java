package com.taobao.taopai.business.util;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Plays list items by index once scrolling has stopped. Written from its caller
 * (music2/TPSelectOtherMusicActivity): the list says how to play an item and how many there are.
 */
public class PlayController {

    public interface ListItemSource {
        void playItem(int index);

        int getItemCount();
    }

    private final ListItemSource source;
    private final LinearLayoutManager layoutManager;

    public PlayController(ListItemSource source, LinearLayoutManager layoutManager, RecyclerView recyclerView) {
        this.source = source;
        this.layoutManager = layoutManager;
    }

    /**
     * Called when scrolling stops: the first fully visible item is played, if there is one.
     */
    public void resume() {
        int index = layoutManager.findFirstCompletelyVisibleItemPosition();
        if (index != RecyclerView.NO_POSITION && index < source.getItemCount()) {
            source.playItem(index);
        }
    }
}
