/*
 * Shows a floating overlay for hold-to-talk voice input, with an optional switch to
 * speech-to-text. createView adds the overlay to the activity content view and attaches a touch
 * listener to the voice_operation button. As the finger moves or lifts, the listener picks the
 * cancel, to-text or recording layout and reports each step upward as a "voice_state_changed"
 * BubbleEvent whose intArg0 gives the step. The flags autoSend and autoEditText, set by that
 * listener, decide what onRecordFinish does when recognition ends. Both masks come from ViewStubs
 * that are inflated on first use.
 */
package com.taobao.message.chat.component.audiofloat.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.uikit.util.UiUtils;
import com.taobao.message.uikit.widget.AudioFloatView;

import io.reactivex.disposables.Disposable;

public class AudioWithTextFloatWidget extends AudioFloatView {
  private static final String TAG = "AudioWithTextFloatWidget";
  private View mView;
  private Button mVoiceButton;
  private ImageView mMicVoice;
  private TextView mCancelBtn;
  private TextView mMicTextView;
  private TextView mToTextBtn;
  private TextView mVoiceTipText;
  private EditText mEditText;
  /**
   * ViewStub.inflate may only run once, so each stub's inflate call is guarded by a null check on
   * the mask it produces.
   */
  private ViewStub mVoiceMaskStub;
  private ViewStub mVoiceTipMaskStub;
  private ViewGroup mVoiceMask;
  private ViewGroup mVoiceTipMask;
  /**
   * Despite the name this is a plain View; its height is changed to make room for the soft
   * keyboard.
   */
  private View mViewStub;
  private View mRecognizeErrorView;
  private View mRecognizeContainerView;
  private View mToTextHint;
  private View mCancelHint;
  private View mVoiceOriBtn;
  private View mVoiceOriContainer;
  private View mProcessView;
  private View mRecordArea;
  private LineWaveVoiceView mAnim;
  /**
   * When true, onRecordFinish hides the overlay and dispatches code 5 at once.
   */
  private boolean autoSend;
  /**
   * When true, onRecordFinish moves on to the editable text panel, showTip keeps the voice mask
   * visible, and ACTION_CANCEL does not cancel.
   */
  private boolean autoEditText;

  /**
   * Looks up every view inside the voice mask. The focus listener reads mViewStub and
   * mRecognizeContainerView, which are assigned further down; this works because the listener only
   * runs after this method returns.
   */
  private void initVoiceMask() {
    mVoiceMaskStub.inflate();
    mVoiceMask = mView.findViewById(R.id.voice_mask);
    mVoiceMask.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Clearing focus runs the focus listener below, which shrinks the bottom area and hides
        // the keyboard.
        mEditText.clearFocus();
      }
    });
    mMicVoice = mView.findViewById(R.id.mic_voice);
    mRecordArea = mView.findViewById(R.id.record_area);
    mMicTextView = mView.findViewById(R.id.mic_text);
    mVoiceOriBtn = mView.findViewById(R.id.back_to_voice);
    mVoiceOriBtn.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // 通知退出语音输入状态
        BubbleEvent bubbleEvent = new BubbleEvent("voice_state_changed");
        // Code 5 is the same exit code that onRecordFinish sends in auto-send mode.
        bubbleEvent.intArg0 = 5;
        dispatch(bubbleEvent);
        gone();
      }
    });
    mVoiceOriContainer = mView.findViewById(R.id.voice_to_voice_container);
    mCancelBtn = mView.findViewById(R.id.cancel_voice);
    mCancelBtn.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        BubbleEvent bubbleEvent = new BubbleEvent("voice_state_changed");
        // Code 7 reports an explicit cancel from the text panel.
        bubbleEvent.intArg0 = 7;
        dispatch(bubbleEvent);
        gone();
      }
    });
    mCancelHint = mView.findViewById(R.id.cancel_hint);
    mToTextBtn = mView.findViewById(R.id.send_voice);
    mToTextBtn.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        BubbleEvent bubbleEvent = new BubbleEvent("voice_state_changed");
        bubbleEvent.intArg0 = 6;
        // Sends the edit text's current content, so any corrections the user typed go with the
        // event.
        bubbleEvent.strArg0 = mEditText.getText().toString();
        dispatch(bubbleEvent);
        gone();
      }
    });
    mToTextHint = mView.findViewById(R.id.to_text_hint);
    mEditText = mView.findViewById(R.id.edit_text);
    mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        // The casts expect a RelativeLayout parent; if either view has no layout params yet,
        // nothing is resized.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mViewStub.getLayoutParams();
        RelativeLayout.LayoutParams lpRecognize = (RelativeLayout.LayoutParams) mRecognizeContainerView.getLayoutParams();
        if (lp == null || lpRecognize == null) {
          return;
        }
        if (hasFocus) {
          // With focus, the area grows to the keyboard height plus the settings-area height so the
          // result box stays above the keyboard.
          lp.height = UiUtils.getKeyBoardHeight()
              + mViewStub.getResources().getDimensionPixelSize(R.dimen.aime_maincontroller_setting_area_height);
          lpRecognize.bottomMargin = mViewStub.getResources().getDimensionPixelOffset(R.dimen.aime_audiowithtext_recognize_result_margin_when_board_show);
        } else {
          // Without focus, heights and margins go back to their defaults and the keyboard is
          // hidden.
          lp.height = mViewStub.getResources().getDimensionPixelSize(R.dimen.aime_page_audiowithtext_controller_hei);
          lpRecognize.bottomMargin = mViewStub.getResources().getDimensionPixelOffset(R.dimen.aime_audiowithtext_recognize_result_margin);
          hideKeyboard(mEditText);
        }
      }
    });
    mAnim = mView.findViewById(R.id.voice_anim);
    mProcessView = mView.findViewById(R.id.process_layout);
    mRecognizeContainerView = mView.findViewById(R.id.recognize_container);
    mRecognizeErrorView = mView.findViewById(R.id.recognize_error_hint);
    mViewStub = mView.findViewById(R.id.view_stub);
  }

  /**
   * Returns false for a null view, otherwise whatever hideSoftInputFromWindow reports.
   */
  private boolean hideKeyboard(View v) {
    if (v == null) {
      return false;
    }
    InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    return imm.hideSoftInputFromWindow(v.getWindowToken(), 0, null);
  }

  private void initVoiceTipMask() {
    mVoiceTipMaskStub.inflate();
    mVoiceTipMask = mView.findViewById(R.id.voice_tip_mask);
    mVoiceTipText = mView.findViewById(R.id.voice_tip_text);
  }

  private void processVoiceState(int amplitude) {
    mAnim.updateVolumRate(amplitude);
  }

  /**
   * Null checks let this run before either mask has been inflated.
   */
  public void gone() {
    if (mVoiceMask != null) {
      mVoiceMask.setVisibility(View.GONE);
    }
    if (mVoiceTipMask != null) {
      mVoiceTipMask.setVisibility(View.GONE);
    }
    if (mAnim != null) {
      mAnim.reset();
    }
  }

  /**
   * Uses views set only by initVoiceMask, so the voice mask must already be inflated through
   * startRecord or updateAmplitude. It re-enables the controls that the waiting branch of
   * recordToText disabled.
   */
  @Override public void onRecordFinish(String text) {
    mToTextBtn.setEnabled(true);
    mVoiceOriBtn.setEnabled(true);
    mEditText.setEnabled(true);
    if (!TextUtils.isEmpty(text)) {
      mToTextBtn.setText(R.string.aime_audiowithtext_rec_done);
      mToTextBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
      mProcessView.setVisibility(View.GONE);
      mEditText.setVisibility(View.VISIBLE);
      mToTextBtn.setVisibility(View.VISIBLE);
      mEditText.setText(text);
    }
    else {
      // An empty result switches the box to its error background and hides the edit text.
      mRecognizeContainerView.setBackgroundResource(R.drawable.aime_audiowithtext_result_container_error);
      mRecognizeErrorView.setVisibility(View.VISIBLE);
      mEditText.setVisibility(View.GONE);
    }
    // For example, a release inside the record area sets autoSend, so the result is dropped and
    // code 5 is sent. A release on the right half clears both flags, so the text panel that
    // recordToText opened just gets filled in.
    if (autoSend) {
      // 通知退出语音输入状态
      gone();
      BubbleEvent bubbleEvent = new BubbleEvent("voice_state_changed");
      bubbleEvent.intArg0 = 5;
      dispatch(bubbleEvent);
    } else if (autoEditText) {
      recordToText();
    }
  }

  @Override public void showTip(String text) {
    // In text-edit mode the voice mask stays up under the tip.
    if (mVoiceMask != null && !autoEditText) {
      mVoiceMask.setVisibility(View.GONE);
    }
    if (mVoiceTipMask == null) {
      initVoiceTipMask();
    }
    mVoiceTipMask.setVisibility(View.VISIBLE);
    mVoiceTipText.setText(text);
    // The tip hides itself after 1200 ms.
    UIHandler.postDelayed(new Runnable() {
      @Override public void run() {
        mVoiceTipMask.setVisibility(View.GONE);
      }
    }, 1200);
  }

  /**
   * Hides any tip, inflates the voice mask once, and resets it to the recording layout.
   */
  @Override public void startRecord() {
    if (mVoiceTipMask != null) {
      mVoiceTipMask.setVisibility(View.GONE);
    }
    if (mVoiceMask == null) {
      initVoiceMask();
    }
    mVoiceMask.setVisibility(View.VISIBLE);
    resumeToRecord();
  }

  /**
   * Switches to the text result panel and reports code 8. Called from onRecordFinish, autoEditText
   * is true and the result is already present, so the send button is shown. Called from the touch
   * handler, the flag is false, so a progress view shows and input stays disabled until
   * onRecordFinish.
   */
  private void recordToText() {
    mRecordArea.setVisibility(View.GONE);
    mMicVoice.setVisibility(View.GONE);
    mMicTextView.setVisibility(View.GONE);
    mVoiceOriContainer.setVisibility(View.VISIBLE);
    mAnim.setVisibility(View.GONE);
    mEditText.setVisibility(View.VISIBLE);
    mCancelHint.setVisibility(View.VISIBLE);
    if (autoEditText) {
      mToTextBtn.setVisibility(View.VISIBLE);
      mProcessView.setVisibility(View.GONE);
    }
    else {
      mToTextBtn.setVisibility(View.GONE);
      mProcessView.setVisibility(View.VISIBLE);
      mToTextBtn.setEnabled(false);
      mVoiceOriBtn.setEnabled(false);
      mEditText.setEnabled(false);
    }
    BubbleEvent bubbleEvent = new BubbleEvent("voice_state_changed");
    bubbleEvent.intArg0 = 8;
    dispatch(bubbleEvent);
  }

  /**
   * Puts every view back into its recording look, clears the text and restarts the wave animation.
   * It runs when recording starts and when the finger moves back inside the record area.
   */
  private void resumeToRecord() {
    mMicTextView.setVisibility(View.VISIBLE);
    mVoiceOriContainer.setVisibility(View.GONE);
    mCancelHint.setVisibility(View.GONE);
    mToTextHint.setVisibility(View.GONE);
    mEditText.setVisibility(View.GONE);
    mAnim.setVisibility(View.VISIBLE);
    mRecordArea.setVisibility(View.VISIBLE);
    mRecordArea.setBackgroundResource(R.drawable.shape_circle_bg);
    mMicVoice.setImageResource(R.drawable.audio_withtext_little_voice_white);
    mMicVoice.setVisibility(View.VISIBLE);
    mToTextBtn.setBackgroundResource(R.drawable.aime_audiowithtext_blue_button_layout_bg);
    mCancelBtn.setBackgroundResource(R.drawable.aime_audiowithtext_blue_button_layout_bg);
    mToTextBtn.setVisibility(View.VISIBLE);
    mProcessView.setVisibility(View.GONE);
    mRecognizeContainerView.setBackgroundResource(R.drawable.aime_audiowithtext_result_container);
    mRecognizeErrorView.setVisibility(View.GONE);
    mToTextBtn.setEnabled(true);
    mVoiceOriBtn.setEnabled(true);
    mEditText.setEnabled(true);
    mToTextBtn.setText(R.string.aime_audiowithtext_voice_to_text);
    mEditText.setText("");
    mToTextBtn.setTextColor(Color.WHITE);
    mCancelBtn.setTextColor(Color.WHITE);
    mToTextBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
    // The view may have no layout params yet, in which case full-width params with the controller
    // height are created.
    ViewGroup.LayoutParams lp = mViewStub.getLayoutParams();
    if (lp == null) {
      ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT,
          mViewStub.getResources()
              .getDimensionPixelSize(R.dimen.aime_page_audiowithtext_controller_hei));
      mViewStub.setLayoutParams(layoutParams);
    } else {
      lp.height = mViewStub.getResources()
          .getDimensionPixelSize(R.dimen.aime_page_audiowithtext_controller_hei);
    }
    mAnim.restart();
  }

  /**
   * Preview shown while the finger is over the right half: the to-text button turns white with
   * dark text, and the edit text replaces the wave animation.
   */
  private void onRecordToText() {
    mMicTextView.setVisibility(View.GONE);
    mVoiceOriContainer.setVisibility(View.GONE);
    mAnim.setVisibility(View.GONE);
    mEditText.setVisibility(View.VISIBLE);
    mToTextHint.setVisibility(View.VISIBLE);
    mCancelHint.setVisibility(View.GONE);
    mRecordArea.setBackgroundResource(R.drawable.shape_white_circle_bg);
    mMicVoice.setImageResource(R.drawable.audio_withtext_little_voice_blue);
    mRecordArea.setVisibility(View.VISIBLE);
    mMicVoice.setVisibility(View.VISIBLE);
    mToTextBtn.setBackgroundResource(R.drawable.aime_audiowithtext_white_button_layout_bg);
    mToTextBtn.setTextColor(Color.parseColor("#111111"));
    mCancelBtn.setBackgroundResource(R.drawable.aime_audiowithtext_blue_button_layout_bg);
    mCancelBtn.setTextColor(Color.WHITE);
    mEditText.setHint("...");
  }

  /**
   * Preview shown while the finger is over the left half: the cancel button is highlighted
   * instead, and the wave animation keeps running.
   */
  private void onCacnel() {
    mRecordArea.setVisibility(View.VISIBLE);
    mMicTextView.setVisibility(View.GONE);
    mVoiceOriContainer.setVisibility(View.GONE);
    mAnim.setVisibility(View.VISIBLE);
    mEditText.setVisibility(View.GONE);
    mToTextHint.setVisibility(View.GONE);
    mCancelHint.setVisibility(View.VISIBLE);
    mRecordArea.setBackgroundResource(R.drawable.shape_white_circle_bg);
    mMicVoice.setImageResource(R.drawable.audio_withtext_little_voice_blue);
    mMicVoice.setVisibility(View.VISIBLE);
    mToTextBtn.setBackgroundResource(R.drawable.aime_audiowithtext_blue_button_layout_bg);
    mToTextBtn.setTextColor(Color.WHITE);
    mCancelBtn.setBackgroundResource(R.drawable.aime_audiowithtext_white_button_layout_bg);
    mCancelBtn.setTextColor(Color.parseColor("#111111"));
  }

  /**
   * Amplitude updates may arrive before startRecord, so the mask is inflated here to make sure
   * mAnim exists.
   */
  @Override public void updateAmplitude(int amplitude) {
    if (mVoiceMask == null) {
      initVoiceMask();
    }
    processVoiceState(amplitude);
  }

  @Override public void onSubscribe(Disposable d) {

  }

  /**
   * Greys the tail of a partial result. With more than three characters the span runs from
   * length-3 to length-1; for "hello" that is [2,4), so "ll" is grey and the last character is
   * not. With one to three characters the start and end are equal.
   */
  @Override public void onRecognized(String result) {
    if (!TextUtils.isEmpty(result)) {
      SpannableString spanResult = new SpannableString(result);
      spanResult.setSpan(new ForegroundColorSpan(Color.parseColor("#979797")),
          result.length() > 3 ? result.length() - 3 : result.length() - 1, result.length() - 1,
          Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      mEditText.setText(spanResult);
    }
  }

  @Override public void render(View view, @Nullable BaseState o) {

  }

  /**
   * Runs its setup only once, guarded by mView, and returns null on every path. The inflated
   * overlay is instead added at full size to the activity's content view.
   */
  @Override protected View createView(@NonNull  RuntimeContext context, @NonNull ViewGroup viewGroup) {
    if (mView != null) {
      return null;
    }
    mView = LayoutInflater.from(context.getContext()).inflate(R.layout.aime_widget_audiowithtext, null);
    Activity activity = context.getContext();
    if (activity != null) {
      ViewGroup parent = activity.findViewById(android.R.id.content);
      if (parent != null) {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        parent.addView(mView, layoutParams);
      }
    }
    mVoiceMaskStub = mView.findViewById(R.id.voice_mask_stub);
    mVoiceTipMaskStub = mView.findViewById(R.id.voice_tip_stub);
    mVoiceButton = viewGroup.findViewById(R.id.voice_operation);
    // Without the voice button the overlay is still added, but it gets no touch handling.
    if (mVoiceButton == null) {
      return null;
    }
    mVoiceButton.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View v, MotionEvent event) {
        BubbleEvent bubbleEvent = new BubbleEvent("voice_state_changed");
        switch (event.getAction()) {
          case MotionEvent.ACTION_DOWN:
            // Touch down starts a recording that will auto-send unless the finger later moves
            // elsewhere.
            autoSend = true;
            autoEditText = false;
            bubbleEvent.intArg0 = 0;
            bubbleEvent.boolArg0 = true;
            dispatch(bubbleEvent);
            startRecord();
            break;
          case MotionEvent.ACTION_MOVE:
            float x = event.getX();
            // Shifts y by the record area's height minus the button's height, so the range check
            // is measured against the record area that sits above the button. For example, with a
            // 100 px button, a 300 px area and a touch at -150, y becomes 50.
            float y = event.getY() + mRecordArea.getHeight() - mVoiceButton.getHeight();
            if (UiUtils.isTouchOutOfRange((int) x, (int) y, mVoiceButton.getWidth(), (int) mRecordArea.getHeight(), 0, 20)) {
              // 到左右两边
              if (x < mVoiceButton.getWidth() / 2) {
                // 取消
                bubbleEvent.intArg0 = 3;
                // Left half while dragging gives a cancel preview with code 3.
                onCacnel();
                autoSend = true;
                autoEditText = false;
              } else {
                // 转文字
                bubbleEvent.intArg0 = 4;
                // Right half while dragging gives a to-text preview with code 4, and
                // onRecordFinish will then open the editable panel.
                onRecordToText();
                autoSend = false;
                autoEditText = true;
              }
            } else {
              // 既不到左又不到右，回到录制里面
              bubbleEvent.intArg0 = 4;
              // Back in range, the recording layout returns; this also reports code 4.
              resumeToRecord();
              autoSend = true;
              autoEditText = false;
            }
            dispatch(bubbleEvent);
            break;
          case MotionEvent.ACTION_UP:
            x = event.getX();
            y = event.getY() + mRecordArea.getHeight() - mVoiceButton.getHeight();
            if (UiUtils.isTouchOutOfRange((int) x, (int) y, mVoiceButton.getWidth(), (int)mRecordArea.getHeight(), 0, 20)) {
              // 到左右两边
              if (x < mVoiceButton.getWidth() / 2) {
                // 取消
                bubbleEvent.intArg0 = 2;
                // Release on the left half sends code 2 and clears both flags, so onRecordFinish
                // adds no follow-up action.
                gone();
                autoSend = false;
                autoEditText = false;
              } else {
                // 转文字
                bubbleEvent.intArg0 = 1;
                autoSend = false;
                autoEditText = false;
                // Release on the right half sends code 1 and opens the text panel in its waiting
                // state.
                recordToText();
              }
            } else {
              // 松开回到普通状态
              bubbleEvent.intArg0 = 1;
              // A plain release inside the record area sends code 1 and hides the overlay;
              // autoSend then makes onRecordFinish send code 5.
              gone();
              autoSend = true;
              autoEditText = false;
            }
            dispatch(bubbleEvent);
            break;
          case MotionEvent.ACTION_CANCEL:
            x = event.getX();
            y = event.getY() + mRecordArea.getHeight() - mVoiceButton.getHeight();
            try {
              // For one device brand, a cancel whose position still lies within the button's width
              // and the record area is treated like a release.
              if (TextUtils.equals(Build.BRAND,"Xiaomi")) {
                int viewLocation[] = new int[2];
                v.getLocationOnScreen(viewLocation);
                if(x >= 0 && x <= mVoiceButton.getWidth()
                    && y >= 0 && y <= viewLocation[1] + mRecordArea.getHeight()){
                  if (x < mVoiceButton.getWidth() / 2) {
                    // In edit-text mode a left-half cancel does nothing, but the break still skips
                    // the generic cancel below.
                    if (!autoEditText) {
                      bubbleEvent.intArg0 = 2;
                      autoSend = false;
                      autoEditText = false;
                      gone();
                      dispatch(bubbleEvent);
                    }
                  } else {
                    bubbleEvent.intArg0 = 1;
                    autoSend = false;
                    autoEditText = false;
                    recordToText();
                    dispatch(bubbleEvent);
                  }
                  // Skips the generic cancel once the position has been handled.
                  break;
                }
              }
            } catch (Throwable e) {
              // Any error here is logged, and the code falls through to the generic cancel.
              MessageLog.e(TAG, e);
            }
            // Generic cancel: unless the edit-text panel is active, hide the overlay and send code
            // 2.
            if (!autoEditText) {
              bubbleEvent.intArg0 = 2;
              gone();
              autoSend = false;
              autoEditText = false;
              dispatch(bubbleEvent);
            }
            break;
        }
        // Returning false lets the button's own touch handling run as well.
        return false;
      }
    });
    return null;
  }
}
