/*
 * Shows the timeline strip for text labels and the button that starts adding one. The button
 * checks that at least K_INIT_OVERLAY_DURATION milliseconds remain and that fewer than K_MAX_LIMIT
 * labels exist, then opens a text input dialog. Its result fills a track from the decoration
 * editor, which is stored as the shared selection before the overlay fragment is asked to place
 * it. Dragging the strip's range edges rewrites the selected track's start or end time. Scrolling
 * seeks the player, and playback progress moves the strip and hides the range.
 */
package com.taobao.taopai.container.edit.impl.modules.textlabel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.taopai.business.edit.font.TextInputDialogFragment;
import com.taobao.taopai.business.edit.view.TPVideoClipAreaView;
import com.taobao.taopai.business.edit.view.TPVideoHorizonScrollView;
import com.taobao.taopai.business.project.ProjectUtil;
import com.taobao.taopai.container.module.fragment.CustomFragment;
import com.taobao.tixel.dom.nle.Track;
import com.taobao.tixel.dom.v1.TextTrack;

import java.util.ArrayList;

import app.support.CustomizerRegistry;
import app.support.EditorStateListener;
import app.support.FrameSequence;
import app.support.PlaybackController;
import app.support.TextItem2;
import app.support.VideoEditor;
import app.support.DecorationEditor;

public final class TextLabelPanelFragment extends CustomFragment<TextLabelPanelModule> implements EditorStateListener {

    /**
     * Milliseconds: both the minimum remaining video needed to add a label and the initial range
     * length shown on the strip.
     */
    public static final int K_INIT_OVERLAY_DURATION = 3000;

    /**
     * Request code used to route the dialog's result back through onActivityResult.
     */
    private static final int REQUEST_CODE_TEXT_INPUT = 256;

    private ArrayList<TextItem2> fontViewModels;

    private TPVideoHorizonScrollView fontSeekBar;

    private TextView tvEditFont;

    private DecorationEditor mDecorationEditor;
    private TextInputDialogFragment textInputDialogFragment;

    private VideoEditor mVideoEditor;
    private PlaybackController mPlayerController;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.tp_fragment_edit_text_label_panel, null);
    }

    @SuppressLint("ResourceType")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Clears the shared list and selection; the overlay fragment's reconstruct step refills
        // the list from existing decorations.
        getModule().getTextLabelModule().getFontViewModels().clear();
        getModule().getTextLabelModule().selectedFont = null;
        mVideoEditor = getModule().getHost().getSessionModule();
        mDecorationEditor = getModule().getHost().getTrackController();
        mPlayerController = getModule().getHost().getPlaybackController();
        fontViewModels = getModule().getTextLabelModule().getFontViewModels();
        getModule().getHost().addListener(this);
        // The overlay fragment calls these through the parent module when a label is tapped or
        // deleted, so the strip shows or hides that label's time range.
        getModule().getTextLabelModule().setFontListener(new TextLabelModule.FontListener() {
            @Override
            public void onFontSelectionChanged(TextItem2 selectedFont, boolean show) {
                if(show) {
                    fontSeekBar.showDragOverlayRange(ProjectUtil.getStartTime(selectedFont.textTrack), ProjectUtil.getEndTime(selectedFont.textTrack));
                } else {
                    fontSeekBar.hideDragOverlay();
                }
            }

            @Override
            public void onFontRemoved() {
                fontSeekBar.hideDragOverlay();
            }
        });
        // Optional background: the argument names a customizer resource, and Integer.MIN_VALUE
        // from the registry leaves the background unchanged.
        if(getArguments() != null) {
            String colorStr = getArguments().getString("key_module_bgcolor");
            if (colorStr != null && !"".equals(colorStr)) {
                int textBgId = CustomizerRegistry.getInstance().getResourceId(colorStr);
                if (textBgId != Integer.MIN_VALUE) {
                    view.setBackgroundColor(ContextCompat.getColor(getContext(), textBgId));
                }
            }
        }
        fontSeekBar = view.findViewById(R.id.font_seek_bar);
        FrameSequence ruler = mVideoEditor.getFrameSequence();
        int videoWidth = (int)mVideoEditor.getDuration();
        // Although named videoWidth, the value passed is the session duration cast to int.
        fontSeekBar.init(ruler, videoWidth, DURATION_PER_IMG, new TPVideoClipAreaView.ClipAreaListener() {
            @Override
            public void onEndChanged(long position) {
                TextItem2 selectedFont = getModule().getTextLabelModule().selectedFont;
                if(selectedFont != null) {
                    TextTrack textTrack = selectedFont.textTrack;
                    ProjectUtil.setEndTime((Track) textTrack, (int) position);
                    ProjectUtil.refreshInTrackGroup(textTrack, mVideoEditor.getTrackGroup());
                }
            }

            @Override
            public void onStartChanged(long position) {
                TextItem2 selectedFont = getModule().getTextLabelModule().selectedFont;
                if(selectedFont != null) {
                    TextTrack textTrack = selectedFont.textTrack;
                    ProjectUtil.setStartTime((Track) textTrack, (int) position);
                    ProjectUtil.refreshInTrackGroup(textTrack, mVideoEditor.getTrackGroup());
                }
            }

            @Override
            public void onDragStart() {
                // While a range edge is dragged the strip stops intercepting touches; intercepting
                // resumes on drag end.
                fontSeekBar.disableInterceptTouchEvent();
            }

            @Override
            public void onDragEnd() {
                fontSeekBar.enableInterceptTouchEvent();
            }
        });
        fontSeekBar.hideDragOverlay();
        fontSeekBar.setScrollListener(new TPVideoHorizonScrollView.ScrollListener() {
            @Override
            public void onScroll(float position) {
                // position is a 0-to-1 fraction of the strip; 0.25 on a 20000 ms video seeks to
                // 5000 ms.
                int seekTarget = (int) (mPlayerController.getDuration() * position);
                mPlayerController.seekTo(seekTarget);
            }

            @Override
            public void onScrollStart() {
                mPlayerController.pause();
            }
        });

        tvEditFont = view.findViewById(R.id.tv_edit_text_label);
        tvEditFont.setOnClickListener(v -> {
            // -1 is passed through as the typeface choice for the dialog builder.
            showInputPanel(-1);
        });
    }

    /**
     * The time check runs before pausing. Position 8000 on a 10000 ms video leaves 2000, under
     * 3000, so it shows an error and returns with playback untouched. A list already holding
     * K_MAX_LIMIT labels shows a different error.
     */
    private void showInputPanel(int type) {
        int pos = mPlayerController.getPosition();
        int duration = mPlayerController.getDuration();
        if (duration - pos < K_INIT_OVERLAY_DURATION) {
            Toast.makeText(getContext(),
                    getContext().getResources().getString(R.string.action_edit_font_error),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        mPlayerController.pause();
        if(fontViewModels.size() == K_MAX_LIMIT) {
            Toast.makeText(getContext(),
                    getContext().getResources().getString(R.string.action_add_font_error),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        hideCurrentFontStyle();

        // Detaches the previous dialog's target so only the new dialog delivers its result to this
        // fragment.
        if(textInputDialogFragment != null) {
            textInputDialogFragment.setTargetFragment(null, 0);
        }
        textInputDialogFragment = new TextInputDialogFragment.Builder()
                .withTypeface(type)
                .createFragment(null, -1);
        textInputDialogFragment.setTargetFragment(this, REQUEST_CODE_TEXT_INPUT);
        textInputDialogFragment.show(getActivity().getSupportFragmentManager(), "text-input");
    }

    private void hideCurrentFontStyle() {
        for (TextItem2 textItem : fontViewModels) {
            textItem.touchView.setEditable(false);
        }
        fontSeekBar.hideDragOverlay();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only REQUEST_CODE_TEXT_INPUT is handled here; other codes go to the base class.
        switch (requestCode) {
            case REQUEST_CODE_TEXT_INPUT:
                onTextInputResult(resultCode, data);
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    private void onTextInputResult(int resultCode, Intent data) {
        // Cancelled input leaves the tracks and selection unchanged.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        String text = TextInputDialogFragment.getText(data);
        int typeface = TextInputDialogFragment.getTypeface(data);
        int textColor = TextInputDialogFragment.getTextColor(data);
        onTextInputResult(
                text,
                TextInputDialogFragment.getTextSize(data),
                textColor,
                typeface
        );
    }

    /**
     * Fills a decoration-editor track with the entered text and style and makes a new item holding
     * it the shared selection. This must happen before requestFontInput, because the overlay's
     * requester reads selectedFont to build the view and decoration. The strip then shows an
     * initial range of K_INIT_OVERLAY_DURATION.
     */
    public void onTextInputResult(String text, float textSize, int textColor, int typeface) {
        TextTrack track = mDecorationEditor.getTrack();
        track.setFontSize(textSize);
        track.setTextColor(textColor);
        track.setText(text);
        track.setTypeface(typeface);
        getModule().getTextLabelModule().selectedFont = new TextItem2();
        getModule().getTextLabelModule().selectedFont.textTrack = track;

        getModule().getTextLabelModule().requestFontInput();
        fontSeekBar.showInitDragOverlay(K_INIT_OVERLAY_DURATION);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getModule().getHost().removeListener(this);
        getModule().getTextLabelModule().clearFontListener();
    }

    @Override
    public void onEditorDataChanged(String category) {

    }

    @Override
    public void onCommandResponse(String action, Object object) {

    }

    @Override
    public void onPlayStateChanged(String type, Object object) {
        switch (type) {
            case "state_player_video_progress":
                int position = (Integer) object;
                // Converts the position to a 0-to-1 fraction: 5000 of 20000 ms slides to 0.25.
                // Every progress update also hides the range overlay.
                fontSeekBar.slideViewTo(position * 1.0f / mPlayerController.getDuration());
                fontSeekBar.hideDragOverlay();
                break;
        }
    }

    /**
     * Milliseconds per thumbnail, passed to the strip's init.
     */
    public static final int DURATION_PER_IMG = 1000;

    /**
     * Maximum number of labels; showInputPanel refuses to open input once the list holds this
     * many.
     */
    public static final int K_MAX_LIMIT = 4;
}
