/*
 * Drives a video-trim panel that connects a SeekLineLayout range selector to the host editor's
 * player and session. onViewCreated takes the playback controller and VideoEditor from the host,
 * registers a state listener, applies optional custom drag-bar and background resources from the
 * arguments, and loads the layout with the frame sequence and duration. Dragging seeks and pauses
 * the player. Finishing a drag seeks and, unless it was cancelled, cuts the video to the selected
 * range. Player events flow back into the layout, and the listener is removed in onDestroyView.
 */
package com.taobao.taopai.container.edit.impl.modules.cut;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.taopai.business.module.seekLine.SeekLineLayout;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.taopai.container.module.fragment.CustomFragment;

import app.support.CustomizerRegistry;
import app.support.EditorController;
import app.support.EditorStateListener;
import app.support.FrameSequence;
import app.support.InfoReporter;
import app.support.PlaybackController;
import app.support.VideoEditor;
import app.support.VideoImportReporter;

public final class CutPanelFragment extends CustomFragment<CutPanelModule> {
    private PlaybackController mPlayerController;
    private VideoEditor mVideoEditor;
    private SeekLineLayout mSeekLineLayout;
    /**
     * Last range that was cut, as the layout's progress values times 1000. Both start at 0, so a
     * cut of exactly 0..0 is skipped as a duplicate.
     */
    private long lastLeft;
    private long lastRight;

    @Override
    public View onCreateView(LayoutInflater inflater,  @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params on the XML root are not resolved against
        // the container.
        View rootView = inflater.inflate(2131493636, null);
        return rootView;

    }

    @SuppressLint("ResourceType")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EditorController host = getModule().getHost();
        mPlayerController = host.getPlaybackController();
        mVideoEditor = host.getSessionModule();
        // Registered here and removed in onDestroyView, so the listener lives only as long as the
        // view.
        host.addListener(observer);

        mSeekLineLayout = (SeekLineLayout) view.findViewById(2131363244);
        // Without arguments the layout keeps its default drag-bar images and the root keeps its
        // default background.
        if(getArguments() != null) {
            String dragBarLeftSrc = getArguments().getString("key_seekBarLeft");
            String dragBarRightSrc = getArguments().getString("key_seekBarRight");
            String dragIconCenterSrc = getArguments().getString("key_seekBarLRCenter");
            String seekSliderColorShader = getArguments().getString("key_colorShader");

            // Each argument name is mapped to a resource id through the shared CustomizerRegistry
            // and passed as is to the layout.
            int dragBarLeftId = CustomizerRegistry.getInstance().getResourceId(dragBarLeftSrc);
            int dragBarRightId = CustomizerRegistry.getInstance().getResourceId(dragBarRightSrc);
            int dragIconCenterId = CustomizerRegistry.getInstance().getResourceId(dragIconCenterSrc);
            int seekSliderColorShaderId = CustomizerRegistry.getInstance().getResourceId(seekSliderColorShader);

            mSeekLineLayout.setCustomSeekbarRes(dragBarLeftId, dragBarRightId, dragIconCenterId, seekSliderColorShaderId);

            String bgColor = getArguments().getString("key_module_bgcolor");
            // A null or empty colour name is skipped, and a lookup that returns Integer.MIN_VALUE
            // is not applied.
            if(bgColor != null && !"".equals(bgColor)) {
                int bgColorId = CustomizerRegistry.getInstance().getResourceId(bgColor);
                if(bgColorId != Integer.MIN_VALUE) {
                    view.setBackgroundColor(ContextCompat.getColor(getContext(), bgColorId));
                }
            }
        }
        mSeekLineLayout.setAutoPlay(true);
        FrameSequence frameSequence = mVideoEditor.getFrameSequence();
        // The full duration is passed as both the second and third argument, so the initial
        // selection covers the whole clip.
        mSeekLineLayout.initData(frameSequence, mVideoEditor.getDuration(), mVideoEditor.getDuration());
        mSeekLineLayout.setSeekTimelineCallback(new SeekLineLayout.SeekTimelineCallback() {

            @Override
            public void onSeek(int progress) {
                // Each drag step moves the player to the handle and pauses it, so playback does
                // not run while the user is scrubbing.
                if(mPlayerController != null) {
                    mPlayerController.seekTo(progress);
                    mPlayerController.pause();
                }
            }

            @Override
            public void onSeekEnd(int progress, boolean isCancel) {
                if(mPlayerController != null) {
                    mPlayerController.seekTo(progress);
                }
                // A cancelled drag only moves the playhead and leaves the cut range unchanged.
                if(!isCancel) {
                   cutVideo();
                }
            }

            @Override
            public void onShortSelection(long remainDuration) {
                // Called when the layout reports a selection that is too short. A warning toast is
                // shown and no cut is made.
                ToastUtil.show(getContext(), "3秒以下视频不支持裁剪");
            }
        });

    }

    @Override
    public void onDestroyView() {
        getModule().getHost().removeListener(observer);
        super.onDestroyView();
    }

    /**
     * Applies the layout's current range to the VideoEditor, skipping repeats. The editor's
     * callback shows progress while the cut runs, and a failure produces a toast and an
     * import-failure report.
     */
    private void cutVideo() {
        // If the handles have not moved since the last cut, nothing is re-cut, reported or
        // tracked.
        if(lastLeft == mSeekLineLayout.getLeftProgress() * 1000L && lastRight == mSeekLineLayout.getRightProgress() * 1000L) {
            return;
        }
        lastLeft = mSeekLineLayout.getLeftProgress() * 1000L;
        lastRight = mSeekLineLayout.getRightProgress() * 1000L;
        // The reporter receives the raw progress values, for example left 1500 is stored as
        // 1500000 and reported as 1500.
        InfoReporter.getInstance().setCutRange(lastLeft / 1000L, lastRight / 1000L);
        mVideoEditor.cut(mSeekLineLayout.getLeftProgress()*1000L, mSeekLineLayout.getRightProgress()*1000L, new VideoEditor.CutProgressCallback() {
            @Override
            public void onStart() {
                showProgress();
            }

            @Override
            public void onFinish(boolean successful) {
                dismissProgress();
                if(!successful) {
                    ToastUtil.show(getContext(), "视频裁剪失败！");
                    VideoImportReporter.reportImportFailure("", "2", "fail to cut video");
                }
            }
        });
        // Counted for every call that passes the duplicate check, whatever the callback later
        // reports.
        TPUTUtil.CutTracker.trackCut();
    }

    private final EditorStateListener observer = new EditorStateListener() {

        @Override
        public void onPlayStateChanged(String stateType, Object data) {
            // Unknown state types are ignored. The null checks cover events that arrive before the
            // layout is looked up.
            switch (stateType) {
                case "state_player_pause":
                    if(mSeekLineLayout != null) {
                        mSeekLineLayout.setTargetPlaying(false);
                    }
                    break;
                case "state_player_play":
                    if(mSeekLineLayout != null) {
                        mSeekLineLayout.setTargetPlaying(true);
                    }
                    break;
                case "state_player_prepare":
                    if(mSeekLineLayout != null) {
                        mSeekLineLayout.positionAnim();
                    }
                    break;
                case "state_player_video_progress":
                    if(mSeekLineLayout != null) {
                        // The progress payload must be an Integer, or the cast throws.
                        int currentTime = (int) data;
                        mSeekLineLayout.updateCurrentTimeMillis(currentTime);
                    }
                    break;
            }
        }

        @Override
        public void onEditorDataChanged(String type) {

        }

        @Override
        public void onCommandResponse(String key, Object add) {

        }
    };
}
