/*
 * Callbacks that the editor view model sends to every registered listener for playback, timeline,
 * cut and save events.
 */
package com.taobao.taopai.business.edit;

import com.taobao.taopai.media.AbstractMediaPlayer;

public interface EditListener {
    void onTimeChanged(AbstractMediaPlayer mp, long currentPosition);
    void onPlayerStateChange(AbstractMediaPlayer mp);
    void onTimelineChanged();
    void onPrimaryCompletion();
    void videoCut();
    void save();
}
