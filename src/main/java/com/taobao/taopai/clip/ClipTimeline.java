/*
 * Tracks a recording session as a list of committed clips plus at most one pending clip being
 * captured, keeps cached totals of their length, and mirrors each commit and undo into the
 * injected Project through ProjectUtil. A capture runs startClip, then finishClip as duration
 * updates arrive, then commitPendingClip, which copies the pending clip into the list, recomputes
 * totals and notifies progress listeners. setLimit and setMaxClips configure the limits that the
 * remaining-time and clip-count queries check. Undo removes the last committed clip, deletes its
 * file and tells clip listeners.
 */
package com.taobao.taopai.clip;

import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectUtil;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import app.support.MediaFileHelper;

public class ClipTimeline {

    public static final int DURATION_ERROR_VALUE = 500;
    private final Project project;
    private List<Clip> clips;
    /**
     * Minimum clip length set by the caller; isPendingValid and isRemainingBelowMin compare
     * against it.
     */
    public int durationMs;

    private ArrayList<ProgressListener> progressListeners;
    private List<ClipListener> clipListeners;

    /**
     * Clip being captured, or null between captures; getClip and getClipState treat index
     * clips.size() as this slot.
     */
    private Clip pendingClip;
    /**
     * Set by setLastClipMarked; while true the last committed clip reports SELECTED.
     */
    private boolean selected;

    /**
     * Cached sums over committed clips only, refreshed by recomputeTotals: completedMs holds raw
     * milliseconds and completedSeconds holds speed-scaled seconds.
     */
    private long completedMs;
    private float completedSeconds;

    /**
     * Zero or negative means no clip-count limit, as isUnlimited checks.
     */
    private int maxClips;
    /**
     * Selected duration in ms plus DURATION_ERROR_VALUE, so 15000 becomes 15500 and
     * getLimitSeconds returns 15.5.
     */
    private int limitMs;
    /**
     * Multiplies the remaining seconds in getRemainingSeconds; 1 unless setLimit changes it.
     */
    private float scale = 1.0f;

    public interface ProgressListener {
        void onProgress(ClipTimeline timeline, int incompleteIndex);
    }

    public interface ClipListener {
        void onClipAdded(ClipTimeline timeline, Clip clip);

        void onClipRemoved(ClipTimeline timeline, Clip clip);
    }

    @Inject
    public ClipTimeline(Project project) {
        this.project = project;
        this.progressListeners = new ArrayList<>();
        this.clipListeners = new ArrayList<>();
        this.clips = new ArrayList<>();
    }

    public void setDurationMs(int durationMs) {
        this.durationMs = durationMs;
    }

    public float getDurationSeconds() {
        return this.durationMs / 1000f;
    }

    @Deprecated
    public int getDurationMs() {
        return this.durationMs;
    }

    ///// Configuration

    public void setMaxClips(int maxClips) {
        this.maxClips = maxClips;
    }

    public void addProgressListener(ProgressListener listener) {
        progressListeners.add(listener);
    }

    public void addClipListener(ClipListener listener) {
        clipListeners.add(listener);
    }

    ///// Clips

    /**
     * Clips should not be modified by calling code.
     */
    public List<Clip> getClips() {
        return clips;
    }

    /**
     * The list is new but holds the same Clip objects, so changing a Clip's fields still reaches
     * the timeline.
     */
    public List<Clip> getClipsCopy() {
        List<Clip> copy = new ArrayList<>();
        copy.addAll(clips);
        return copy;
    }

    /**
     * Speed is stored inverted, so a 2x recording gets 0.5 and a 4000 ms capture counts as 2000
     * ms; listeners hear of the clip before it has a duration.
     */
    public void startClip(String path, float speed) {
        pendingClip = new Clip();
        pendingClip.speed = 1f / speed;
        pendingClip.path = path;
        notifyClipAdded(pendingClip);
    }

    /**
     * Ignored when nothing is pending; otherwise replaces the duration rather than adding to it
     * and reports the capture slot clips.size() as incomplete.
     */
    public void finishClip(long durationMs) {
        if (null == pendingClip) {
            return;
        }
        pendingClip.durationMs = durationMs;
        notifyProgressListeners(clips.size());
    }

    /**
     * After finishPendingClip the new clip is last, so clips.size() - 1 is the index it gets in
     * the project.
     */
    public void commitPendingClip() {
        Clip clip = finishPendingClip();
        if (clip == null) {
            return;
        }
        ProjectUtil.addClip(project, clips.size() - 1, clip.path, clip.getDurationNanos());
    }

    /**
     * Moves the pending clip into the clip list once its duration is set.
     */
    private Clip finishPendingClip() {
        // A pending clip that never got finishClip keeps the default duration 0 and still passes
        // this check.
        if (null == pendingClip || pendingClip.durationMs < 0) {
            return null;
        }

        // The list receives a copy, and the pending reference is cleared right after.
        Clip clip = new Clip(pendingClip);
        clips.add(clip);

        pendingClip = null;
        recomputeTotals();
        notifyProgressListeners(clips.size() - 1);
        return clip;
    }

    /**
     * Appends a file at speed 1 whose duration stays 0, drops any pending clip without telling
     * clip listeners, and records the new clip in the project at its index.
     */
    public void addClip(String path) {
        Clip clip = new Clip();
        clip.path = path;
        clip.speed = 1f;
        clips.add(clip);

        pendingClip = null;
        recomputeTotals();
        notifyProgressListeners(clips.size() - 1);
        ProjectUtil.addClip(project, clips.size() - 1, clip.path, clip.getDurationNanos());
    }

    public void setLimit(int selectedDuration, float scale) {
        // 执行多少增加500补偿
        this.limitMs = selectedDuration + DURATION_ERROR_VALUE;
        this.scale = scale;
    }

    public float getLimitSeconds() {
        return this.limitMs / 1000f;
    }

    /**
     * The total includes the pending clip, so the limit can be reached mid-capture.
     */
    public boolean isLimitReached() {
        return getTotalSeconds() >= getLimitSeconds();
    }

    public boolean isUnlimited() {
        return this.maxClips <= 0;
    }

    /**
     * The pending clip counts toward the cap: with maxClips 3, two committed clips plus one
     * pending already reach it.
     */
    public boolean isClipCountReached() {
        if (isUnlimited()) {
            return false;
        }
        final int count = (pendingClip == null ? 0 : 1);
        return clips.size() + count >= maxClips;
    }

    /**
     * Raw, unscaled milliseconds, unlike getTotalSeconds, which uses speed-scaled lengths.
     */
    public int getTotalDurationMs() {
        final long duration = completedMs + getPendingDurationMs();
        return (int) duration;
    }

    public float getTotalSeconds() {
        return completedSeconds + getPendingSeconds();
    }

    private long getPendingDurationMs() {
        if (null == pendingClip) {
            return 0;
        }
        return pendingClip.durationMs;
    }

    private float getPendingSeconds() {
        if (null == pendingClip) {
            return 0;
        }
        return pendingClip.getDurationSeconds();
    }

    /**
     * Example: limit 15.5 s, total 10 s and scale 2 give 11 s; once the total passes the limit the
     * result is clamped to 0.
     */
    private float getRemainingSeconds() {
        return Math.max((getLimitSeconds() - getTotalSeconds()) * scale, 0);
    }

    /**
     * Sums every committed clip from scratch, so it stays correct after both adds and removals;
     * the pending clip is left out and added by the getTotal methods.
     */
    private void recomputeTotals() {
        long durationMs = 0;
        long durationMicros = 0;
        for (Clip clip : clips) {
            durationMs += clip.durationMs;
            durationMicros += clip.getDurationMicros();
        }
        completedMs = durationMs;
        completedSeconds = (float) durationMicros / 1_000_000;
    }

    ///// Timeline

    public ClipState getClipState(int index) {
        // Index clips.size() is the capture slot, the last committed index is SELECTED only while
        // marked, and every other index, even one out of range, is READY.
        if (index == clips.size()) {
            return ClipState.CAPTURING;
        }
        if (index == clips.size() - 1) {
            if (selected) {
                return ClipState.SELECTED;
            }
            return ClipState.READY;
        }
        return ClipState.READY;
    }

    /**
     * Index clips.size() yields the pending clip, possibly null; other out-of-range indexes throw
     * from List.get.
     */
    public Clip getClip(int index) {
        if (index == clips.size()) {
            return pendingClip;
        }
        return clips.get(index);
    }

    public int getClipCount() {
        final int count = clips.size() + (pendingClip == null ? 0 : 1);
        return count;
    }

    ///// Undo

    public boolean isEmpty() {
        if (clips == null) {
            return true;
        }
        return clips.isEmpty();
    }

    public boolean hasContent() {
        return !isEmpty() || pendingClip != null;
    }

    /**
     * The project entry is removed only when a committed clip was actually removed.
     */
    public void undoLastClip() {
        int index = removeLastClip();
        if (index != -1) {
            ProjectUtil.removeClip(project, index);
        }
    }

    /**
     * Returns the removed index, or -1 when the list is empty; the pending clip is left alone, and
     * the file is deleted before listeners are told.
     */
    private int removeLastClip() {
        if (clips.isEmpty()) {
            return -1;
        }

        int lastIndex = clips.size() - 1;
        Clip lastClip = clips.get(lastIndex);
        clips.remove(lastIndex);
        MediaFileHelper.deleteFile(lastClip.path);
        recomputeTotals();
        notifyClipRemoved(lastClip);
        return lastIndex;
    }

    private void notifyClipRemoved(Clip clip) {
        for (ClipListener listener : clipListeners) {
            listener.onClipRemoved(this, clip);
        }
    }

    private void notifyClipAdded(Clip clip) {
        for (ClipListener listener : clipListeners) {
            listener.onClipAdded(this, clip);
        }
    }

    private void notifyProgressListeners(int incompleteIndex) {
        for (ProgressListener listener : progressListeners) {
            listener.onProgress(this, incompleteIndex);
        }
    }

    /**
     * Returns whether there is a pending clip whose duration is non-negative
     * and shorter than {@link #durationMs}.
     */
    public boolean isPendingValid() {
        return null != pendingClip
                && pendingClip.durationMs >= 0
                && pendingClip.durationMs < durationMs;
    }

    /**
     * Returns whether the scaled remaining time is below the configured duration or used up.
     */
    public boolean isRemainingBelowMin() {
        // Example: 2 s remaining against a durationMs of 3000 gives 2 < 3, so this returns true.
        float durationSeconds = getRemainingSeconds();
        return durationSeconds < getDurationSeconds() || durationSeconds <= 0;
    }

    /** Remaining recordable time in milliseconds (speed-scaled), never below 0. */
    public int getRemainingTimeMs() {
        return Math.round(getRemainingSeconds() * 1000);
    }

    /** Marks the last clip for deletion (its state becomes SELECTED). */
    public void setLastClipMarked(boolean marked) {
        selected = marked;
        // Reports the capture slot clips.size() so listeners see the mark change.
        notifyProgressListeners(clips.size());
    }

    /** After the clip preview: keeps as many clips as the preview's split points name; null keeps all. */
    public void resetClips(int[] splitPoints) {
        // Each pass drops the last clip and its project entry until the counts match: 5 clips and
        // 3 split points remove two, and a longer array removes none.
        if (splitPoints == null) {
            return;
        }
        while (clips.size() > splitPoints.length) {
            undoLastClip();
        }
    }
}
