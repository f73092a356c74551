/*
 * Keeps the player in step with a user scrolling the thumbnail ruler. Dragging pauses playback,
 * horizontal movement during a drag seeks to the time at the ruler's centre, and coming to rest
 * seeks once more, which covers the final position after a fling.
 */
package app.support;

import android.support.v7.widget.RecyclerView;

import com.taobao.taopai.business.edit.PlayerController;

public class RulerScrollListener extends RecyclerView.OnScrollListener {
    private final RulerAdapter ruler;
    private final PlayerController editor;

    public RulerScrollListener(PlayerController editor,RulerAdapter ruler) {
        this.ruler = ruler;
        this.editor = editor;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE: {
                // sync timestamp with the player
                syncProgress();

                break;
            }
            case RecyclerView.SCROLL_STATE_DRAGGING:
                editor.pause();
                break;
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Only horizontal movement counts, and scrolling while it settles after a fling does not
        // seek until the list is idle.
        if (0 == dx) {
            return;
        }
        final int scrollState = recyclerView.getScrollState();
        if (scrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
            syncProgress();
        }
    }

    /**
     * update progress based on the location of the center of the recycle view
     */
    private void syncProgress() {
        float currentTime = ruler.getCurrentTime();
        editor.seekTo(currentTime);
    }
}
