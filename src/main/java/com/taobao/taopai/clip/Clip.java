/*
 * Holds one recorded segment's file path, raw length in milliseconds and a speed factor, and
 * reports that length multiplied by the factor in several units; the copy constructor copies all
 * three fields.
 */
package com.taobao.taopai.clip;

import java.util.concurrent.TimeUnit;

@Deprecated
public class Clip {
    public String path;
    public long durationMs;
    public float speed = 1f;

    public Clip(Clip o) {
        this.path = o.path;
        this.durationMs = o.durationMs;
        this.speed = o.speed;
    }

    public Clip() {
    }

    public long getDurationMicros() {
        // Example: 2000 ms at speed 0.5 scales to 1000 ms, so this returns 1,000,000 and
        // getDurationSeconds returns 1.0.
        return TimeUnit.MILLISECONDS.toMicros((long) (durationMs * speed));
    }

    public float getDurationSeconds() {
        return durationMs * speed / 1_000;
    }

    public long getDurationNanos() {
        return (long) (durationMs * speed * 1_000);
    }

    @Override
    public String toString() {
        return "[videoFile:" + path + ",videoTimes:" + durationMs + "]";
    }

}
