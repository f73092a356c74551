/*
 * Listens to a clip timeline and rebuilds the strip's children from scratch on each progress, add
 * or remove event. Each clip becomes a weighted bar in a horizontal row, and a final spacer takes
 * the share of the limit not yet recorded.
 */
package tb;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.taobao.taopai.clip.Clip;
import com.taobao.taopai.clip.ClipTimeline;

/**
 * The record page's clip strip: one bar per clip, its width its share of the recording limit, a
 * gap between clips; redrawn whenever a clip grows, is added or removed.
 */
public class RecorderTimeline implements ClipTimeline.ProgressListener, ClipTimeline.ClipListener {
    private final ViewGroup strip;
    private final ClipTimeline clips;

    public RecorderTimeline(View strip, ClipTimeline clips) {
        this.strip = (ViewGroup) strip;
        this.clips = clips;
        clips.addProgressListener(this);
        clips.addClipListener(this);
    }

    @Override
    public void onProgress(ClipTimeline timeline, int incompleteIndex) {
        redraw();
    }

    @Override
    public void onClipAdded(ClipTimeline timeline, Clip clip) {
        redraw();
    }

    @Override
    public void onClipRemoved(ClipTimeline timeline, Clip clip) {
        redraw();
    }

    private void redraw() {
        strip.removeAllViews();
        LinearLayout row = new LinearLayout(strip.getContext());
        // At least 1 second, so the divisions below never divide by zero.
        float limit = Math.max(clips.getLimitSeconds(), 1);
        for (Clip clip : clips.getClips()) {
            View bar = new View(strip.getContext());
            bar.setBackgroundColor(0xFFFF2D55);
            // Width 0 with weight duration/limit; for example, a 3-second clip under a 15-second
            // limit gets weight 0.2, followed by a 2px gap.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT,
                    clip.getDurationSeconds() / limit);
            lp.rightMargin = 2;
            row.addView(bar, lp);
        }
        View rest = new View(strip.getContext());
        // The spacer's weight is the unrecorded share, clamped at 0: with 12 of 15 seconds
        // recorded it is 0.2, and past the limit it is 0.
        row.addView(rest, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT,
                Math.max(0, 1 - clips.getTotalSeconds() / limit)));
        strip.addView(row, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
