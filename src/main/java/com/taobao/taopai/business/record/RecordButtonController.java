/*
 * Drives the record toggle button and an on-screen countdown for a RecorderModel, and registers
 * itself with that model on construction so the model can call back into it. A click flips the
 * button's activated flag, turns previewing on or off in the model and reports the new state to
 * tracking. The countdown runs on a scale-in animator: showCountdown starts the first animation,
 * each animation end asks the model to tick, and postCountdown schedules a runnable that shows the
 * model's current count and replays the animation. resetCountdown hides the count, restores the
 * hint and drops any pending tick, and notifyFinished forwards to the optional Callback2.
 */
package com.taobao.taopai.business.record;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.taopai.business.R;
import com.taobao.taopai.business.ut.VideoRecordingTracker;
import com.taobao.taopai.business.util.TPUTUtil;

import app.support.RecordingTracker;

public class RecordButtonController implements Animator.AnimatorListener, View.OnClickListener {
  public interface Callback2 {
    void onFinished();
  }

  /**
   * Guards TPUTUtil.trackStart so it fires only on the first startRecording of this controller,
   * not on every take.
   */
  private boolean hasStarted = false;

  private final ImageView toggleButton;

  private final View recordIndicator;

  private final View hintView;

  final Animator countAnimator;

  private TextView countText;

  private Callback2 listener;

  protected final RecorderModel modelRecorder;

  /**
   * Reads the count from the model when it runs rather than from postCountdown's argument, so the
   * text shows the model's value at that moment; it then restarts the animator, whose end triggers
   * the next tick.
   */
  private final Runnable countdownTick =
      new Runnable() {
        @Override
        public void run() {
          final int value = modelRecorder.getCountdown();
          countText.setText(Integer.toString(value));
          countAnimator.start();
        }
      };

  public RecordButtonController(
      RecorderModel recorder,
      @NonNull View rootView) {
    this.modelRecorder = recorder;
    this.modelRecorder.setController(this);

    this.toggleButton = (ImageView) rootView.findViewById(R.id.view_record_start);
    this.toggleButton.setOnClickListener(this);

    this.recordIndicator = rootView.findViewById(R.id.player_fail_hint_layout);
    this.hintView = rootView.findViewById(R.id.tv_record_tips);
    this.countText = (TextView) rootView.findViewById(R.id.tv_countdown);
    // Hidden until showCountdown makes it visible.
    this.countText.setVisibility(View.GONE);

    this.countAnimator =
        AnimatorInflater.loadAnimator(rootView.getContext(), R.animator.tp_scale_in);
    this.countAnimator.setTarget(countText);
    this.countAnimator.addListener(this);
  }

  public void setListener(Callback2 listener) {
    this.listener = listener;
  }

  public void setRecordingState(boolean recording) {
    // The activated flag is the button's record state; onClick reads it back to decide what a
    // click means.
    toggleButton.setActivated(recording);
    if (recording) {
      toggleButton.setImageResource(R.drawable.tp_album_pause);
    } else {
      toggleButton.setImageResource(R.drawable.tp_album_play);
    }

    VideoRecordingTracker.TRACKER.onCountdownToggled(recording);
  }

  @Override
  public void onClick(View v) {
    // The new state is the opposite of the activated flag: an inactive button means this click
    // starts previewing, shows the pause icon and sends 1 to the time tracker; an active one stops
    // it and sends 0.
    final boolean isRecording = !toggleButton.isActivated();
    modelRecorder.setPreviewing(isRecording);
    if (isRecording) {
      toggleButton.setImageResource(R.drawable.tp_album_pause);
    } else {
      toggleButton.setImageResource(R.drawable.tp_album_play);
    }
    toggleButton.setActivated(isRecording);
    RecordingTracker.trackTime(modelRecorder.getParams(), isRecording ? 1 : 0);
  }

  /** The self-timer (a countdown before each take) on or off. */
  public void setTimerEnabled(boolean enabled) {
    modelRecorder.setSelfTimerEnabled(enabled);
  }

  public void startRecording() {
    if (!hasStarted) {
      TPUTUtil.trackStart();
      hasStarted = true;
    }
    // Every call restarts the model's countdown, even after the first start has been tracked.
    modelRecorder.startCountdown();
  }

  public void stopRecording() {
    modelRecorder.cancelCountdown();
  }

  void showCountdown(int total) {
    countText.setText(Integer.toString(total));
    countAnimator.start();
    countText.setVisibility(View.VISIBLE);
    hintView.setVisibility(View.INVISIBLE);
  }

  void postCountdown(int elapsed) {
    // The elapsed value is not used; posting through the view runs the tick on the UI thread after
    // the current message, and this same Runnable is what resetCountdown removes.
    countText.post(countdownTick);
  }

  void notifyFinished() {
    if (null != listener) {
      listener.onFinished();
    }
  }

  protected void resetCountdown() {
    countText.setVisibility(View.GONE);
    hintView.setVisibility(View.VISIBLE);
    // Removing the pending tick keeps an already posted update from restarting the animation after
    // the countdown has been hidden.
    countText.removeCallbacks(countdownTick);
  }

  @Override
  public void onAnimationCancel(Animator animation) {}

  /**
   * Animator also calls onAnimationEnd after a cancel, so a cancelled count animation still ticks
   * the model.
   */
  @Override
  public void onAnimationEnd(Animator animation) {
    modelRecorder.tickCountdown();
  }

  @Override
  public void onAnimationRepeat(Animator animation) {}

  @Override
  public void onAnimationStart(Animator animation) {}
}
