/*
 * Music tab of the editor. It lets the user add, replace or delete background music, set the music
 * and original-sound levels, and choose the music range on a SeekLineLayout. Views are bound in
 * onCreateView, while the model is fetched in onActivityCreated, so callbacks that use the model
 * depend on that order. Choosing music opens a routed picker with request code 5, and its result
 * becomes the model's background music. Audio-track and timeline changes rebuild the seek line,
 * and player callbacks keep its position in step.
 */
package com.taobao.taopai.business.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.taobao.taopai.business.bizrouter.BizRouterManager;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.module.music.TPMusicDialogFragment;
import com.taobao.taopai.business.module.seekLine.SeekLineLayout;
import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.business.project.ProjectUtil;
import com.taobao.taopai.business.project.json.TrackMetadata1;
import com.taobao.taopai.business.util.RouteUrls;
import com.taobao.taopai.business.util.TPDateUtil;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.media.AbstractMediaPlayer;
import com.taobao.tixel.dom.nle.Track;
import com.taobao.tixel.dom.v1.AudioTrack;

/**
 * 配乐
 */

public class EditMusicFragment extends TPEditFeatureBaseFragment
    implements View.OnClickListener {

    /***音乐选择 ======start========**/

    private View viewNoMusicRoot;
    private TextView tvAddMusic;
    private TextView tvDeleteMusic;
    private TextView tvChangeMusic;
    private SeekBar soundSeekBar;
    private SeekBar originalSeekbar;
    private TextView tvStartTime;
    private TextView tvEndTime;
    private View viewWithMusicRoot;
    private TextView soundTextView;
    private TextView originalTextView;
    private SeekLineLayout mSeekLineLayout;
    private CutHost editor;
    private EditorViewModel model;
    /**
     * Last track length read from the compositor in onTimeChanged; a reading lower than this one
     * is treated as playback looping back.
     */
    int lastTimeMills;

    /**
     * The params are stored under taopai_enter_param; onCreate reads them back, and the same
     * arguments bundle is passed on to the music picker.
     */
    public static EditMusicFragment newInstance(TaopaiParams taopaiParams) {
        Bundle args = new Bundle();
        args.putSerializable("taopai_enter_param", taopaiParams);
        EditMusicFragment fragment = new EditMusicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private TaopaiParams mParams;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are required, as newInstance sets them; without them getArguments() returns
        // null and this line throws.
        mParams = (TaopaiParams)getArguments().getSerializable("taopai_enter_param");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        getContext().getSystemService("audio");
        View view = inflater.inflate(R.layout.fragment_tab_container_music, container, false);

        // 没有音乐时的根布局
        viewNoMusicRoot = view.findViewById(R.id.ll_has_music);
        // 有音乐时的根布局
        viewWithMusicRoot = view.findViewById(R.id.ll_no_music);
        // 添加音乐
        tvAddMusic = (TextView)view.findViewById(R.id.tv_add_music);

        tvStartTime = (TextView)view.findViewById(R.id.tv_time_start);
        tvEndTime = (TextView)view.findViewById(R.id.tv_time_end);

        tvDeleteMusic = (TextView)view.findViewById(R.id.tv_delete_music);
        tvChangeMusic = (TextView)view.findViewById(R.id.tv_change_music);
        // 背景音乐
        soundSeekBar = (SeekBar)view.findViewById(R.id.seekbar_sound);
        // 视频原声
        originalSeekbar = (SeekBar)view.findViewById(R.id.seekbar_loud);

        soundTextView = (TextView)view.findViewById(R.id.tv_sound);
        originalTextView = (TextView)view.findViewById(R.id.tv_loud);
        tvAddMusic.setOnClickListener(this);
        tvDeleteMusic.setOnClickListener(this);
        tvChangeMusic.setOnClickListener(this);

        mSeekLineLayout = (SeekLineLayout)view.findViewById(R.id.seekLineLayout);
        mSeekLineLayout.setAutoPlay(true);
        mSeekLineLayout.setSeekTimelineCallback(new SeekLineLayout.SeekTimelineCallback() {
            @Override
            public void onSeek(int posTime) {
                model.getPlaybackController().pause();
                tvStartTime.setText(
                    TPDateUtil.formatMillis(mSeekLineLayout.getLeftProgress()));
                tvEndTime.setText(
                    TPDateUtil.formatMillis(mSeekLineLayout.getRightProgress()));
            }

            @Override
            public void onSeekEnd(int posTime, boolean seekDone) {
                model.setMusicRange(posTime, mSeekLineLayout.getRightProgress(seekDone), mSeekLineLayout.getScrollPos(seekDone));
                model.getPlaybackController().play();
                if (soundSeekBar.isEnabled()) {
                    model.getPlaybackController().seekTo(0.0f);
                }
                tvStartTime.setText(TPDateUtil.formatMillis(
                    mSeekLineLayout.getLeftProgress(seekDone)));
                tvEndTime.setText(TPDateUtil.formatMillis(
                    mSeekLineLayout.getRightProgress(seekDone)));
            }

            @Override
            public void onProgress(long duration) {
            }
        });
        return view;
    }

    /**
     * Both sliders map progress 0 to 100 onto 0.0 to 1.0; for example, progress 75 gives 0.75. The
     * music slider drives setVolume and the original-sound slider drives setSpeed.
     */
    private void initVolumeSeekBar() {
        soundSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                model.setVolume(progress/100.0f);
            }

            @Override public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        originalSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                model.setSpeed(progress/100.0f);
            }

            @Override public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    /**
     * Duration comes from the track metadata in seconds, converted to milliseconds (12.5 s gives
     * 12500), and falls back to the track's own duration when the metadata says 0. A zero result
     * disables and zeroes the music slider and hides the end label. The seek line then gets that
     * duration, a maximum converted from seconds in the params, and the thumb scales and position
     * stored on the track.
     */
    private void initSeekLine() {
        AudioTrack audioTrack = model.getAudioTrack();
        TrackMetadata1 trackMetadata = ProjectUtil.getTrackMetadata((Track) audioTrack);

        long duration = trackMetadata.duration == 0 ? (long) ProjectUtil.getDurationMillis((Track) audioTrack)
            : (long)(trackMetadata.duration*1000);
        if (duration == 0) {
            musicEnable(false);
            soundSeekBar.setProgress(0);
            tvEndTime.setVisibility(View.GONE);
        } else{
            musicEnable(true);
            tvEndTime.setVisibility(View.VISIBLE);
            soundSeekBar.setProgress((int)(model.getVolume()*100));
        }
        int thumbTimeScale = ProjectUtil.getThumbTimeScale(audioTrack);
        int thumbPos = ProjectUtil.getThumbPosition(audioTrack);
        int progressTimeScale = ProjectUtil.getProgressTimeScale(audioTrack);
        mSeekLineLayout.initData(null,
            duration, mParams.getMaxDurationS() * 1000,
            thumbTimeScale, progressTimeScale, thumbPos, false);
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
     * Without original audio, the original-sound slider is disabled and set to 0; otherwise it
     * shows the model's speed value times 100. This happens before initVolumeSeekBar attaches the
     * listener, so the initial value is not written back through setSpeed.
     */
    @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        model = getModel();
        editor = (CutHost)getActivity();
        if (model != null && !model.hasOriginalAudio()) {
            originalEnable(false);
            originalSeekbar.setProgress(0);
        }else{
            originalSeekbar.setProgress((int)(model.getSpeed() * 100));
        }
        initVolumeSeekBar();
        // Draws the current music state once at start; later changes arrive through the same
        // callback.
        onAudioTrackChanged();
    }

    @Override void utTabVisible() {
        TPUTUtil.EditPage.onTabShown("Music");
    }

    /**
     * 进入选择音乐界面
     */
    private void gotoSelectMusicActivity(boolean isReplace) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        BizRouterManager.getInstance(activity)
            .startFragmentWithTag(this, RouteUrls.MUSIC_CHOOSE, getArguments(), 5, "musicChoose");
        if (isReplace) {
            TPUTUtil.onChangeMusic();
        } else {
            TPUTUtil.onAddMusic();
        }
    }

    private void deleteMusic() {
        // The music id is read from the track before removeAudioTrack drops it.
        TPUTUtil.onMusicDeleted(ProjectUtil.toMusicInfo(model.getAudioTrack()).musicId);
        model.removeAudioTrack();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 5 matches the request code of the picker opened in gotoSelectMusicActivity.
        if (requestCode == 5) {
            onSelectMusicResult(resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * A cancelled or empty result changes nothing. A missing music_info extra still reaches the
     * model as null, but only a non-null selection is tracked.
     */
    private void onSelectMusicResult(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (data == null) {
            return;
        }
        MusicInfo musicInfo = (MusicInfo)data.getSerializableExtra("music_info");
        model.setBackgroundMusic(musicInfo);

        if (musicInfo != null) {
            TPUTUtil.onMusicSelected(musicInfo);
        }
    }

    /**
     * Shows one of the two root layouts depending on whether the audio track is empty, then
     * rebuilds the seek line and refreshes the time labels.
     */
    @Override
    public void onAudioTrackChanged() {
        boolean noMusic = model.isAudioTrackEmpty();
        viewNoMusicRoot.setVisibility(noMusic ? View.VISIBLE : View.GONE);
        viewWithMusicRoot.setVisibility(noMusic ? View.GONE : View.VISIBLE);
        initSeekLine();
        doUpdateSelection();
    }

    @Override
    public void onTimelineChanged() {
        initSeekLine();
    }

    /***音乐选择======end========**/

    @Override
    public void onTimeChanged(AbstractMediaPlayer player, long nowUs) {
        super.onTimeChanged(player, nowUs);

        // The player must be a MediaCompositor. When the track length read here drops below the
        // previous reading, playback is taken to have wrapped around and the seek line restarts
        // its position animation.
        int projectTimeMills = ((com.taobao.tixel.api.media.MediaCompositor)player)
            .getTrackLength(1);
        if (projectTimeMills < lastTimeMills) {
            // loop
            if (mSeekLineLayout != null) {
                mSeekLineLayout.positionAnim();
            }
        }
        lastTimeMills = projectTimeMills;
    }

    @Override
    public void onPlayerStateChange(AbstractMediaPlayer player) {
        // Mirrors the player's playing state onto the seek line.
        boolean isPlaying = player.isPlaying();
        if (isPlaying) {
            mSeekLineLayout.setTargetPlaying(true);
        } else {
            mSeekLineLayout.setTargetPlaying(false);
        }
    }

    @Override
    public void onPrimaryCompletion() {
        // The end of the primary track also restarts the seek line's position animation, as a loop
        // does.
        super.onPrimaryCompletion();
        if (mSeekLineLayout != null) {
            mSeekLineLayout.positionAnim();
        }
    }

    /**
     * The end label is the start plus the video length, not the music length. For example, a start
     * of 3000 ms and a 15000 ms video give labels for 3000 and 18000 ms.
     */
    private void doUpdateSelection() {
        int mPerionDurationMs = model.getPlaybackController().getVideoDurationMillis();
        int mStarTime = (int)mSeekLineLayout.getLeftProgress();
        tvStartTime.setText(TPDateUtil.formatMillis(mStarTime));
        tvEndTime.setText(TPDateUtil.formatMillis(mStarTime + mPerionDurationMs));
    }

    /**
     * Add and change both open the picker and differ only in which tracking event is sent; delete
     * removes the track at once.
     */
    @Override public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.tv_add_music) {
            gotoSelectMusicActivity(false);
        } else if (viewId == R.id.tv_change_music) {
            gotoSelectMusicActivity(true);
        } else if (viewId == R.id.tv_delete_music) {
            deleteMusic();
        }
    }
}
