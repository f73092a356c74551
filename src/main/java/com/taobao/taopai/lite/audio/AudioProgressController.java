/*
 * Shows audio playback progress with an ObjectAnimator whose play time, in milliseconds, tracks
 * the playback position. The caller sets the duration, then starts, cancels or seeks. Each
 * animation frame writes the elapsed time into the optional progress bar and a clock string into
 * the text view.
 */
package com.taobao.taopai.lite.audio;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.support.annotation.Nullable;
import android.text.format.DateUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taobao.taopai.business.util.TimeFormat;

import java.util.concurrent.TimeUnit;

public class AudioProgressController {

    private final ObjectAnimator animator;
    private final ProgressBar progressBar;
    private final TextView timeText;
    private boolean showMillis;

    public AudioProgressController(@Nullable ProgressBar progressBar, TextView timeText) {
        this.timeText = timeText;
        this.progressBar = progressBar;
        this.animator = new ObjectAnimator();
        if (progressBar != null) {
            this.animator.setTarget(progressBar);
            this.animator.setPropertyName("progress");
        }
        // A null interpolator makes ValueAnimator use linear timing, so progress grows evenly with
        // elapsed time.
        this.animator.setInterpolator(null);
        this.animator.addUpdateListener(animator -> onAnimationUpdate((ValueAnimator)animator));
    }

    public void setShowMillis(boolean showMillis) {
        this.showMillis = showMillis;
    }

    public boolean isRunning() {
        return animator.isStarted();
    }

    public void start() {
        animator.start();
    }

    public void cancel() {
        animator.cancel();
    }

    /**
     * The 0..duration range is reset only when the duration changed or no values exist yet, and
     * only while stopped, so a running animation keeps its range. The bar's maximum is updated
     * either way.
     */
    public void setDuration(int duration) {
        if (animator.getDuration() != duration || animator.getValues() == null) {
            if (!animator.isStarted()) {
                animator.setIntValues(0, duration);
                animator.setDuration(duration);
            }
        }
        if (progressBar != null) {
            progressBar.setMax(duration);
        }
    }

    public void seekTo(int position) {
        animator.setCurrentPlayTime(position);
    }

    private void onAnimationUpdate(ValueAnimator animator) {
        // Both views are driven by the play time rather than the animated value, so the text still
        // updates when there is no progress bar target.
        int i = (int)animator.getCurrentPlayTime();
        if (progressBar != null) {
            progressBar.setProgress(i);
        }
        final String text;
        if (showMillis) {
            text = TimeFormat.formatTime(i);
        } else {
            // With millis off, 65,000 ms becomes 65 seconds, which formatElapsedTime shows as
            // 01:05.
            text = DateUtils.formatElapsedTime(TimeUnit.MILLISECONDS.toSeconds(i));
        }
        timeText.setText(text);
    }

}
