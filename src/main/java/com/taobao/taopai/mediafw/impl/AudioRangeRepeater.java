/*
 * Maps input audio times onto an output timeline that plays the range [start, end) over and over
 * until the output duration is reached. The Builder gathers the range, duration, unbounded and
 * pass-through settings, and the constructor fixes them. accumulated holds the output time covered
 * by finished passes: checkSample adds one range length each time a sample reaches end, and
 * toOutputTime adds the time elapsed in the current pass. mapTime folds any timestamp back into
 * the range with a modulo.
 */
package com.taobao.taopai.mediafw.impl;

import app.support.Logger6;

/**
 * Repeats the specified range.
 */
public class AudioRangeRepeater implements TimeEditor {
    private static final String TAG = "AudioRangeRepeater";

    public static class  Builder {
        private long start;
        private long end = Long.MAX_VALUE;
        private long duration = 0;

        private boolean unbounded;

        private boolean passThrough;

        public Builder setRange(long start, long end) {
            this.start = start;
            this.end = end;
            return this;
        }

        public Builder setUnbounded(boolean unbounded) {
            this.unbounded = unbounded;
            return this;
        }

        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public Builder setPassThrough(boolean passThrough) {
            this.passThrough = passThrough;
            return this;
        }

        /**
         * Precedence: unbounded wins, then a non-zero explicit duration, then end - start.
         * Example: range 2_000_000..5_000_000 with no duration gives 3_000_000. It reads the
         * builder's own end, not the one the constructor validates.
         */
        long computeDuration() {
            long duration;
            if (this.unbounded) {
                duration = Long.MAX_VALUE;
            }
            else if (0 != this.duration) {
                duration = this.duration;
            }
            else {
                duration = this.end - this.start;
            }
            return duration;
        }

        public AudioRangeRepeater build() {
            return new AudioRangeRepeater(this);
        }
    }

    // How many microseconds to copy
    private final long duration;
    // Where to start copying the source stream
    private final long start;
    // Where to stop copying the source stream
    private final long end;

    private final boolean passThrough;

    // running counter of total duration
    private long accumulated;

    private AudioRangeRepeater(Builder builder) {
        this.start = builder.start;

        // An empty or reversed range is replaced by an open end instead of failing the build.
        if (builder.end <= this.start) {
            this.end = Long.MAX_VALUE;
            Logger6.error(TAG, "invalid range: %d -> %d", builder.start, builder.end);
        }
        else {
            this.end = builder.end;
        }

        this.duration = builder.computeDuration();

        this.passThrough = builder.passThrough;
    }

    @Override
    public long getStart() {
        return this.start;
    }

    @Override
    public long mapTime(long inputTimestamp) {
        // Example: start 1_000_000, end 4_000_000, input 7_500_000: 7_500_000 % 3_000_000 =
        // 1_500_000, plus start gives 2_500_000.
        long mappedPTS = inputTimestamp % (this.end - this.start) + this.start;
        return mappedPTS;
    }

    // advance the output time by the specified duration
    @Override
    public int accumulate(long duration) {
        // Adds the given value minus start, then returns 3 once the total reaches the duration and
        // 1 otherwise.
        this.accumulated += duration - this.start;
        if (this.accumulated >= this.duration) {
            return 3;
        }

        return 1;
    }

    @Override
    public int checkSample(long ts, int trackIndex) {
        // A sample at or past end finishes one pass, so the full range length is added to
        // accumulated.
        if (ts >= this.end) {
            this.accumulated += this.end - this.start;
            return 1;
        } else if (ts < this.start) {
            Logger6.error(TAG, "BUG: sample time before selected range: %d < %d", ts, this.start);
            return 2;
        }

        // Returns 3 once this sample's output position reaches the duration; 0 means keep it.
        if (this.toOutputTime(ts) >= this.duration) {
            return 3;
        }

        return 0;
    }

    // convert input time to the corresponding position in the output movie
    @Override
    public long toOutputTime(long ts) {
        // Example: accumulated 3_000_000, start 1_000_000, ts 1_500_000 gives 3_500_000. In
        // pass-through mode ts comes back unchanged and accumulated is ignored.
        long elapsed = Math.max(0, ts - this.start);
        if (this.passThrough) {
            return ts;
        }
        return this.accumulated + elapsed;
    }
}
