/*
 * Draws the recorder's clips as a horizontal strip of segments inside the view whose id is
 * segments. The presenter serves as the StripDataSource for a SegmentedStripDrawable. Each
 * segment's width is the clip's duration in seconds over the total clip duration. Each segment is
 * painted with one shared state-list drawable whose state is set for that clip just before it is
 * drawn. The presenter registers with the recorder model for clip and progress events, and every
 * event only invalidates the strip, so the next draw reads fresh data from the model.
 */
package app.support;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.clip.Clip;
import com.taobao.taopai.clip.ClipState;
import com.taobao.taopai.clip.ClipTimeline;

public class ClipStripPresenter
        extends StripDataSource.StripDataSourceStub
        implements ClipTimeline.ClipListener, ClipTimeline.ProgressListener
 {
    private View view;

    private RecorderModel clipSession;
    private Drawable drawable;
    private SegmentedStripDrawable segments = new SegmentedStripDrawable();
    /**
     * One array is overwritten on each getSegmentDrawable call instead of allocating a new one. A
     * slot holding 0 adds no state.
     */
    private int[] stateBits = new int[2];
    private SegmentedStripDrawable placeholderStrip = new SegmentedStripDrawable();

    public ClipStripPresenter(View view, RecorderModel clipSession) {
        this.view = view;
        // The source must be set before the drawable becomes a background, because draw asks the
        // source for counts and weights right away.
        segments.setSource(this);

        this.clipSession = clipSession;

        this.view.findViewById(R.id.segments).setBackground(segments);

        drawable = ContextCompat.getDrawable(view.getContext(), R.drawable.state_segment_strip);

        registerListeners();
    }

    private void registerListeners() {
        clipSession.addClipListener(this);
        clipSession.addClipObserver(this);

        // Invalidating once here makes the strip show clips that already existed before the
        // listeners were added.
        invalidateStrip();
    }

    private void invalidateStrip() {
        segments.invalidateSelf();
    }

    @Override
    public void onProgress(ClipTimeline timeline, int clipIndex2) {
        invalidateStrip();
    }

    @Override
    public void onClipAdded(ClipTimeline timeline, Clip clip) {
        invalidateStrip();
    }

    @Override
    public void onClipRemoved(ClipTimeline timeline, Clip clip) {
        invalidateStrip();
    }


    @Override
    public float getSegmentWeight(int index, int key) {
        // Keys other than KEY_WEIGHT fall through to the stub, which throws
        // UnsupportedOperationException.
        Clip clip = clipSession.getClip(index);;
        switch (key) {
            case SegmentedStripDrawable.KEY_WEIGHT:
                return clip.getDurationSeconds();
        }
        return super.getSegmentWeight(index, key);
    }

    @Override
    public Drawable getSegmentDrawable(int index) {
        ClipState state = clipSession.getClipState(index);
        switch (state) {
            case READY:
                stateBits[0] =  android.R.attr.state_enabled;
                stateBits[1] =  0;
                break;
            case SELECTED:
                stateBits[0] =  android.R.attr.state_checked;
                stateBits[1] =  android.R.attr.state_selected;
                break;
            case CAPTURING:
                stateBits[0] =  0;
                stateBits[1] =  0;
                break;
        }
        // The same stateBits array is passed on every call, and Drawable keeps the array it was
        // given and skips updates when the contents compare equal. Clearing the state first makes
        // the next setState register as a change.
        drawable.setState(null);
        drawable.setState(stateBits);
        drawable.invalidateSelf();
        return drawable;
    }

    @Override
    public float getTotalWeight(int index) {
        // The parameter holds a weight key, not a segment index. Only KEY_WEIGHT_SUM is answered
        // here, and any other key throws in the stub.
        switch (index) {
            case SegmentedStripDrawable.KEY_WEIGHT_SUM:
                return clipSession.getClipDuration();
        }
        return super.getTotalWeight(index);
    }

    @Override
    public int getSegmentCount() {
        return clipSession.getClipCount();
    }
}
