/*
 * Drives the background-music panel: it switches between a no-music view and a with-music view,
 * and offers a trim timeline plus two sliders. onViewCreated gets the playback, music and session
 * controllers from the host and registers a state listener; onDestroyView removes it.
 * onActivityCreated then sets the initial slider values. Choosing music goes through a routed page
 * opened with request code 5, and its result sets the music. The panel then refreshes its views
 * whenever the host reports "state_data_externalsource".
 */
package com.taobao.taopai.container.edit.impl.modules.music;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.module.seekLine.SeekLineLayout;
import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.business.util.TimeFormat;
import com.taobao.taopai.business.util.RouteUrls;
import com.taobao.taopai.business.bizrouter.BizRouterManager;
import com.taobao.taopai.container.module.fragment.CustomFragment;

import app.support.EditorStateListener;
import app.support.EditorController;
import app.support.PlaybackController;
import app.support.MusicController;
import app.support.VideoEditor;
import app.support.CustomizerRegistry;

/**
 * 背景音乐面板
 *
 */

public final class MusicPanelFragment extends CustomFragment<MusicPanelModule> {

    private TextView originalTextView, soundTextView;
    private TextView tvStartTime;
    private TextView tvEndTime;
    private TextView tvChangeMusic;

    private View viewNoMusicRoot;
    private MusicController mAudioEditor;

    private View viewWithMusicRoot;
    private PlaybackController mPlayerController;

    /**
     * Last audio progress seen; a smaller next value means playback went back to an earlier point.
     */
    private int lastTimeMills;
    private VideoEditor mVideoEditor;
    private SeekLineLayout mSeekLineLayout;

    private EditorStateListener observer = new EditorStateListener() {
        //在不同状态下的回调
        @Override
        public void onPlayStateChanged(String stateCommand, Object viewType) {
            switch (stateCommand) {
                case "state_player_prepare":
                    if (mSeekLineLayout != null) {
                        mSeekLineLayout.positionAnim();
                    }
                    break;
                case "state_player_audio_progress":
                    int timeMills = (int) viewType;
                    // For example, a last value of 9800 followed by 120 counts as going backwards,
                    // so the seek line replays its position animation.
                    if (timeMills < lastTimeMills) {
                        if (mSeekLineLayout != null) {
                            mSeekLineLayout.positionAnim();
                        }
                    }
                    lastTimeMills = timeMills;
                    break;
                case "state_player_play":
                    if (mSeekLineLayout != null) {
                        mSeekLineLayout.setTargetPlaying(true);
                    }
                    break;
                case "state_player_pause":
                    if (mSeekLineLayout != null) {
                        mSeekLineLayout.setTargetPlaying(false);
                    }
                    break;
                default:
                    break;
            }
        }
        @Override
        public void onEditorDataChanged(String type) {
            switch (type) {
                // Re-reads the current music and rebuilds both root views and the seek line.
                case "state_data_externalsource":
                    onAudioTrackChanged();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onCommandResponse(String command, Object response) {
        }
    };

    private TextView tvAddMusic, tvDeleteMusic;
    private SeekBar soundSeekBar, originalSeekbar;

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.tv_add_music) {
                gotoSelectMusicActivity(false);
                TPUTUtil.Editor.addMusicClicked(getModule().getParams());
            } else if (id == R.id.tv_change_music) {
                gotoSelectMusicActivity(true);
                TPUTUtil.Editor.changeMusicClicked(getModule().getParams());
            } else if (id == R.id.tv_delete_music) {
                deleteMusic();
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_taopai_edit_music_panel, null);
    }

    @SuppressLint("ResourceType")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        EditorController presenter = getModule().getHost();
        mPlayerController = presenter.getPlaybackController();
        mAudioEditor = presenter.getMusicController();
        mVideoEditor = presenter.getSessionModule();

        presenter.addListener(observer);

        // The background override applies only when a non-empty resource name resolves to an id
        // other than Integer.MIN_VALUE.
        if (getArguments() != null) {
            String bgColor = getArguments().getString("key_module_bgcolor");
            if (bgColor != null && !"".equals(bgColor)) {
                int resourceId = CustomizerRegistry.getInstance().getResourceId(bgColor);
                if (resourceId != Integer.MIN_VALUE) {
                    view.setBackgroundColor(ContextCompat.getColor(getContext(), resourceId));
                }
            }
        }

        viewNoMusicRoot = view.findViewById(R.id.root_no_music);
        viewWithMusicRoot = view.findViewById(R.id.root_with_music);
        tvAddMusic = view.findViewById(R.id.tv_add_music);
        tvStartTime = view.findViewById(R.id.tv_start_time);
        tvEndTime = view.findViewById(R.id.tv_end_time);
        tvDeleteMusic = view.findViewById(R.id.tv_delete_music);
        tvChangeMusic = view.findViewById(R.id.tv_change_music);
        soundSeekBar = view.findViewById(R.id.soundSeekBar);
        originalSeekbar = view.findViewById(R.id.originalSeekbar);
        soundTextView = view.findViewById(R.id.tv_sound);
        originalTextView = view.findViewById(R.id.tv_original);

        tvAddMusic.setOnClickListener(mClickListener);
        tvDeleteMusic.setOnClickListener(mClickListener);
        tvChangeMusic.setOnClickListener(mClickListener);

        mSeekLineLayout = view.findViewById(R.id.seekLine);
        mSeekLineLayout.setAutoPlay(true);
        // Dragging a trim handle pauses playback. Releasing it sends the new range to the music
        // controller and resumes playback. It rewinds to 0 only while the music volume slider is
        // enabled, which initSeekLine allows only for music with a non-zero duration.
        mSeekLineLayout.setSeekTimelineCallback(new SeekLineLayout.SeekTimelineCallback() {
            @Override
            public void onSeekStart(int type) {
                mPlayerController.pause();
                tvStartTime.setText(TimeFormat.format(mSeekLineLayout.getLeftProgress()));
                tvEndTime.setText(TimeFormat.format(mSeekLineLayout.getRightProgress()));
            }

            @Override
            public void onSeekEnd(int type, boolean left) {
                mAudioEditor.setTrimRange(type, mSeekLineLayout.getRightProgress(left), mSeekLineLayout.getScrollPos(left));
                mPlayerController.play();
                if (soundSeekBar.isEnabled()) {
                    mPlayerController.seekTo(0);
                }
                tvStartTime.setText(TimeFormat.format(mSeekLineLayout.getLeftProgress(left)));
                tvEndTime.setText(TimeFormat.format(mSeekLineLayout.getRightProgress(left)));
            }

            @Override
            public void onProgress(long progress) {

            }
        });
    }

    /**
     * Runs after onViewCreated, so the views and controllers it reads are already assigned.
     * Initial progress is set before the slider listeners are attached, so these calls do not
     * write back to the controller. For example, a speed of 0.8 shows as 80.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mAudioEditor.hasNoMusic()) {
            originalSeekbar.setProgress((int) (mAudioEditor.getSpeed() * 100.0f));
        } else {
            originalEnable(false);
            originalSeekbar.setProgress(0);
        }
        initVolumeSeekBar();
        onAudioTrackChanged();
    }

    /**
     * Each slider maps progress to progress / 100; for example, 65 becomes 0.65. Later
     * programmatic setProgress calls that change the value also reach these listeners.
     */
    private void initVolumeSeekBar() {
        soundSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mAudioEditor.setVolume((float) progress / 100);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        originalSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mAudioEditor.setSpeed((float) progress / 100);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    private void onAudioTrackChanged() {
        final boolean hasNoMusic = mAudioEditor.hasNoMusic();
        viewNoMusicRoot.setVisibility(hasNoMusic ? View.VISIBLE : View.GONE);
        viewWithMusicRoot.setVisibility(hasNoMusic ? View.GONE : View.VISIBLE);
        initSeekLine();
        doUpdateSelection();
    }

    /**
     * Without music, or with a zero duration, the volume controls are disabled and the end label
     * hidden. The timeline is then set up empty, using the maximum duration in milliseconds; for
     * example, 60 seconds gives 60000. Otherwise the stored in, out and scroll values are
     * restored. Setting soundSeekBar here also writes the volume back through its listener when
     * the value changes.
     */
    private void initSeekLine() {
        final TaopaiParams params = getModule().getParams();
        final MusicInfo musicInfo = mAudioEditor.getMusic();
        if (null == musicInfo || 0 == musicInfo.duration) {
            musicEnable(false);
            soundSeekBar.setProgress(0);
            tvEndTime.setVisibility(View.GONE);
            mSeekLineLayout.initData(null, 0, params.getMaxDurationS() * 1000, 0, 0, 0, false);
        } else {
            musicEnable(true);
            tvEndTime.setVisibility(View.VISIBLE);
            soundSeekBar.setProgress((int) (mAudioEditor.getVolume() * 100.0f));
            mSeekLineLayout.initData(null, musicInfo.duration, params.getMaxDurationS() * 1000, musicInfo.musicAttr.in, musicInfo.musicAttr.out, musicInfo.musicAttr.scroll, false);
        }
    }

    /**
     * The end label is the start plus the whole video length. For example, a start of 5000 and a
     * video of 15000 give an end of 20000.
     */
    private void doUpdateSelection() {
        long videoDuration = mVideoEditor.getDuration();
        long startTime = mSeekLineLayout.getLeftProgress();
        tvStartTime.setText(TimeFormat.format(startTime));
        tvEndTime.setText(TimeFormat.format(startTime + videoDuration));
    }

    private void musicEnable(boolean enable) {
        soundSeekBar.setEnabled(enable);
        soundTextView.setEnabled(enable);
    }

    private void originalEnable(boolean enable) {
        originalSeekbar.setEnabled(enable);
        originalTextView.setEnabled(enable);
    }

    /**
     * Does nothing once the fragment is detached. The request code 5 must match the case in
     * onActivityResult, and hasMusic only chooses which event is logged.
     */
    private void gotoSelectMusicActivity(boolean hasMusic) {
        FragmentActivity activity = getActivity();
        if (activity == null) return;

        final TaopaiParams params = getModule().getParams();
        Bundle bundle = new Bundle();
        bundle.putSerializable("taopai_enter_param", params);
        BizRouterManager.getInstance(activity).startFragment(this, RouteUrls.MUSIC_SELECT, bundle, 5);
        if (hasMusic) {
            TPUTUtil.onChangeMusic();
        } else {
            TPUTUtil.onAddMusic();
        }
    }

    /**
     * The current music id is read for logging before the music is cleared.
     */
    private void deleteMusic() {
        final MusicInfo musicInfo = mAudioEditor.getMusic();
        TPUTUtil.onMusicDeleted(musicInfo.musicId);
        TPUTUtil.Editor.deleteMusicClicked(getModule().getParams(), musicInfo.musicId);
        mAudioEditor.setMusic(null);
    }

    /**
     * Results with code 5 come from the music picker; every other code goes to the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 5: {
                onSelectMusicResult(resultCode, data);
            }
            break;
            default: {
                super.onActivityResult(requestCode, resultCode, data);
            }
            break;
        }
    }

    /**
     * A cancelled or failed pick leaves the music as it was. An OK result sets whatever
     * "music_info" holds, even null, but logs only a non-null selection.
     */
    private void onSelectMusicResult(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) return;

        MusicInfo musicInfo = (MusicInfo) data.getSerializableExtra("music_info");
        mAudioEditor.setMusic(musicInfo);

        if (musicInfo != null) {
            TPUTUtil.onMusicSelected(musicInfo);
        }
    }

    @Override
    public void onDestroyView() {
        // Removes the listener added in onViewCreated, so the host stops calling back into views
        // that are gone.
        getModule().getHost().removeListener(observer);
        super.onDestroyView();
    }

    /**
     * Both rollback and commit release the seek line after the superclass step.
     */
    @Override
    public void rollback() {
        super.rollback();
        mSeekLineLayout.destroy();
    }

    @Override
    public void commit() {
        super.commit();
        mSeekLineLayout.destroy();
    }
}
