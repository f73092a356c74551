/*
 * Collects media segments for a join and wraps a producer callable in a Single that runs it on
 * subscription.
 */
package app.support;

import com.taobao.taopai.media.MediaClipRange;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class JoinBuilder {

    private Callable<String> producer;

    private final ArrayList<MediaClipRange> segments = new ArrayList<>();

    private long totalDuration;

    public JoinBuilder setProducer(Callable<String> producer) {
        this.producer = producer;
        return this;
    }

    /**
     * A producer must be set first, and the callable runs once per subscription.
     */
    public Single<String> toObservable() {
        return Single.fromCallable(this.producer);
    }

    public MediaClipRange[] toSegmentArray() {
        return this.segments.toArray(new MediaClipRange[0]);
    }

    /**
     * Ranges are added as given and do not advance totalDuration.
     */
    public JoinBuilder addSegments(MediaClipRange... segments) {
        for (MediaClipRange seg : segments) {
            this.segments.add(seg);
        }
        return this;
    }

    /**
     * Places segments back to back from zero: durations 3000 and then 2000 give ranges 0 to 3000
     * and 3000 to 5000, each with offset 0.
     */
    public void addSegment(String path, long duration) {
        MediaClipRange s = new MediaClipRange();
        s.path = path;
        s.offset = 0;
        s.start = this.totalDuration;
        totalDuration += duration;
        s.end = this.totalDuration;
        this.segments.add(s);
    }

}
